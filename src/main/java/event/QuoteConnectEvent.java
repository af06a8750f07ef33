package event;

/**
 * Posted on EventBus when the quote connection is (re)established, so visible pages request again.
 */
public class QuoteConnectEvent {
    public final int type;

    public QuoteConnectEvent(int type) {
        this.type = type;
    }
}
