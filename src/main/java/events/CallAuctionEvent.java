package events;

/**
 * The call auction phase changed, posted on EventBus; trend and money views request again.
 */
public class CallAuctionEvent {
}
