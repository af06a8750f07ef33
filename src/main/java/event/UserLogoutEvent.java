package event;

/**
 * The user logged out from a web page, posted on EventBus.
 */
public class UserLogoutEvent {
}
