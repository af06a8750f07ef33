package event;

/**
 * Trade assets changed, posted on EventBus; subscribers refresh their holdings view.
 */
public class TradeAssetEvent {
}
