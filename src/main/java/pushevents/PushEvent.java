package pushevents;

/**
 * A push arrived (action names what to do: show a toast, or the new unread count in count).
 */
public class PushEvent {
    public final String action;
    public final int count;

    public PushEvent(String action) {
        this(action, 0);
    }

    public PushEvent(String action, int count) {
        this.action = action;
        this.count = count;
    }
}
