/*
 * Holds per-broker traded volume split into buy and sell lists, with a last date and a day count;
 * each element pairs a broker number string with a volume, and hasData reports data when either
 * side has an entry.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

import java.util.List;

public class DZBrokerBuySellVolume extends DZBaseBean {
    public long lastDate;
    public int days;    //返回成交总量的实际天数
    public List<DZBrokerElement> dataListBuy;   //买单数据
    public List<DZBrokerElement> dataListSell;  //卖单数据

    public static class DZBrokerElement extends DZBaseBean {
        public String broker;     //经纪号
        public double chan_val;       //成交量

        @NonNull
        @Override
        public String toString() {
            return "[" + broker + ", " + chan_val + "]";
        }
    }

    @Override
    public boolean hasData() {
        // A null list counts as empty, so a bean with only sell entries still reports data, while
        // both null gives false.
        return (dataListBuy != null && dataListBuy.size() > 0) || (dataListSell != null && dataListSell.size() > 0);
    }

    @NonNull
    @Override
    public String toString() {
        return "[" + days + ", buy=" + dataListBuy + ", sell=" + dataListSell + "]";
    }
}
