/*
 * Extends the market-and-code symbol with exchange, naming, listing, trading-time, lot and
 * price-step fields; all are public and filled from outside.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

/**
 * 扩展标的
 */
public class DZSymbolEx extends DZSymbol {
    public int exchange_id;
    public String trade_code, spread_code, name, sub_type, en_name, other_type;
    public String tr_name, short_en_name, short_name, short_tr_name;
    public String listing_date, expire_date, currency_code, delisting_date;
    public int trade_time_type, trade_time_id;
    public int dec;
    public int sym_flag;
    public long round_lot_size, lot_size;
    public double min_price_diff, strike_price, strike_ratio;

    public DZSymbolEx() {
        super();
    }

    @NonNull
    @Override
    public String toString() {
        // Only the id, the code, three of the names, dec and sym_flag appear here; the date, lot
        // and price fields are left out.
        return "[" + market_id + ", " + code + ", " + name + ", " + tr_name + ", " + en_name + ", " + dec + ", " + sym_flag + "]";
    }

    public DZSymbolEx(int market_id, String code) {
        super(market_id, code);
    }
}
