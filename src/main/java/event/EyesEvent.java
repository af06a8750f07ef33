package event;

/**
 * The "eye" toggle of a trade asset view hid or showed the amounts; other views follow it.
 */
public class EyesEvent {
    public final boolean hidden;
    public final boolean eyesClosed;
    public final int accountType;

    public EyesEvent(boolean hidden) {
        this(hidden, 0);
    }

    public EyesEvent(boolean eyesClosed, int accountType) {
        this.hidden = eyesClosed;
        this.eyesClosed = eyesClosed;
        this.accountType = accountType;
    }
}
