package net.valvarex.quote.sdk.extra;

import dz.app.quote.bean.DZQuoteSnapshots;

/**
 * A snapshot row of the sort service (mf 104): the quote snapshot plus the connect, futures,
 * limit-up and capital fields that only this service sends.
 */
public class DZIndexSnapshots extends DZQuoteSnapshots {
    public boolean hk_stock_connect, sz_hk_connect, sh_hk_connect, is_credit;
    public int main_futures_eid, main_futures_market, lim_up_state_show, lim_up_shape, cm_tag;
    public long lists_date;
    public double option_total_volume, first_day_price_rise_rate, main_net_amount, main_buy_amount, main_sell_amount;
    public double lim_up_ob_amount;
    public String main_futures_code, lim_up_cause, block_names;
}
