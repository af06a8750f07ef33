/*
 * Holds broker shareholding rows for one calculation day; each row carries a broker id, name,
 * stock code, held quantity and that quantity's ratio.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

import java.util.List;

public class DZBrokerHoldingRate extends DZBaseBean {
    public String calcDay;
    public List<DZHoldingRate> dataList;

    public static class DZHoldingRate extends DZBaseBean {
        public int bid;                     // 经纪号
        public String name;                 // 经纪名称
        public String stk_code;             // 股票代码
        public double share_holding;        // 持股数量
        public double share_holding_ratio;   // 占比

        @NonNull
        @Override
        public String toString() {
            // Prints only id, name and ratio; stk_code and share_holding stay out of the string.
            return "[" + bid + "," + name + "," + share_holding_ratio + "]";
        }
    }

    @Override
    public boolean hasData() {
        // Null and empty dataList both mean no data; a set calcDay alone does not count.
        return dataList != null && dataList.size() > 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "[" + calcDay + ", list=" + dataList + "]";
    }
}
