package events;

/**
 * Posted on EventBus once a trade login has stored its session.
 */
public class LoginSuccessEvent {
}
