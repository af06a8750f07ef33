package event;

import java.util.ArrayList;
import java.util.HashMap;

import com.talladex.base.data.TFOptionalStock;

/**
 * The trade account's holdings (and the balances by currency) were fetched, posted on EventBus.
 */
public class TradeHoldEvent {
    public final ArrayList<TFOptionalStock> holdStocks;
    public HashMap<String, Double> balanceMap;

    public TradeHoldEvent(ArrayList<TFOptionalStock> holdStocks) {
        this.holdStocks = holdStocks;
    }
}
