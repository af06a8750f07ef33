package history;

/**
 * A stock of the trade search history: its code, market type and name.
 */
public class HistoryStockItem {
    private final String code;
    private final int marketType;
    private final String name;

    public HistoryStockItem(String code, int marketType, String name) {
        this.code = code;
        this.marketType = marketType;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public int getMarketType() {
        return marketType;
    }

    public String getName() {
        return name;
    }
}
