package event;

import java.util.HashMap;

/**
 * The trade account's balances by currency were fetched, posted on EventBus.
 */
public class TradeFundEvent {
    public final HashMap<String, Double> balanceMap;

    public TradeFundEvent(HashMap<String, Double> balanceMap) {
        this.balanceMap = balanceMap;
    }
}
