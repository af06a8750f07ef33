package event;

/**
 * Trade account login state change, posted on EventBus. A plain event means a login; a logout
 * event is built with {@code new LoginEvent(true)} or {@link #setLogout(boolean)}. Subscribers read
 * the state under several names (logout/isLogout/loggedOut, login/loggedIn, isLock/isLocked), so
 * each name holds the same value.
 */
public class LoginEvent {
    public boolean login = true;
    public boolean loggedIn = true;
    public boolean logout;
    public boolean isLogout;
    public boolean loggedOut;
    public boolean isLock;
    public boolean isLocked;
    public boolean timeout;

    public LoginEvent() {
    }

    public LoginEvent(boolean logout) {
        setLogout(logout);
    }

    public void setLogout(boolean logout) {
        this.logout = this.isLogout = this.loggedOut = logout;
        this.login = this.loggedIn = !logout;
    }
}
