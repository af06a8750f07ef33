package event;

import java.util.HashMap;

/**
 * The trade account's balances by currency were fetched, posted on EventBus; as a TradeAssetEvent it redraws the
 * holdings views.
 */
public class TradeFundEvent extends TradeAssetEvent {
    public final HashMap<String, Double> balanceMap;

    public TradeFundEvent(HashMap<String, Double> balanceMap) {
        this.balanceMap = balanceMap;
    }
}
