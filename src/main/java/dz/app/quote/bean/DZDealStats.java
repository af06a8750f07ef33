/*
 * Holds per-price volume statistics for one security, where each price row splits its total volume
 * into active-buy and active-sell amounts.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

import java.util.List;

public class DZDealStats extends DZBaseBean {
    public int market_id;
    public String code;
    public List<DZDealStatsItem> deal_count;

    @Override
    public boolean hasData() {
        // Only the item list decides; market_id and code alone leave the bean without data.
        return (deal_count != null && deal_count.size() > 0);
    }

    @NonNull
    @Override
    public String toString() {
        return "[" + market_id + "," + code + ", deal_count=" + deal_count + "]";
    }


    //成交量统计item
    public static class DZDealStatsItem extends DZBaseBean {
        public double price;        //价位
        public long all_vol;    //总成交量
        public long buy_vol;    //主买量
        public long sell_vol;   //主卖量

        @NonNull
        @Override
        public String toString() {
            // Prints all four values in field order, e.g. [10.5,3000,1800,1200].
            return "[" + price + "," + all_vol + "," + buy_vol + "," + sell_vol + "]";
        }
    }
}
