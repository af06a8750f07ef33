/*
 * Describes a symbol's trading calendar: the market id and code that select it, and the current
 * and next trading day. Each day holds its open and close, its list of trading sections, and named
 * session windows, each stored as a pair of open and close strings.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

import java.util.ArrayList;

/**
 * 行情交易时间
 */
public class DZTradeTime extends DZBaseBean {
    public int market_id = -1, trade_time_id = 0;
    public String sym_code = "";// 由标的的market_id + code确定交易时间
    public String time;
    public DZDay cur_day;
    public DZDay next_day;

    @NonNull
    @Override
    public String toString() {
        return "[" + time + ",[" + market_id + "," + sym_code + "," + trade_time_id + "],,cur_day=" + cur_day + ",next_day=" + next_day + "]";
    }

    public static class DZDay extends DZBaseBean {
        public String day;
        public String open;
        public String close;
        public ArrayList<DZOpenClose> sections;
        public DZOpenClose wait_open, pre_market, mid_day;
        public DZOpenClose after_market, close_auction, auction;// 盘后竞价，收盘集合竞价，盘前竞价

        @Override
        public boolean hasData() {
            // A day counts as having data only when its sections list is non-null and non-empty;
            // the named windows such as pre_market are not checked.
            return sections != null && sections.size() > 0;
        }

        @NonNull
        @Override
        public String toString() {
            return "[" + day + ", " + open + ", " + close + ", [" + sections + "], [" + after_market + "],[" + auction + "]";
        }
    }

    public static class DZOpenClose extends DZBaseBean {
        public String open;
        public String close;

        @NonNull
        @Override
        public String toString() {
            return "open=" + open + ", close=" + close;
        }
    }
}
