package event;

/**
 * User (not trade) login or logout, posted on EventBus; subscribers reload their state.
 */
public class LoginEvent2 {
}
