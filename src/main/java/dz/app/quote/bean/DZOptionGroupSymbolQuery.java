/*
 * Holds one option symbol query for a contract and expiry month: call and put lists of snapshot
 * entries, an at-the-money index and zg_price.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

import java.util.List;

public class DZOptionGroupSymbolQuery extends DZBaseBean {
    public String code;     //合约代码
    public String optionCode; //期权代码
    public String zg_price;
    public int keep_line;   //平值索引
    public String expire_date;  //到期月份
    public int market;  //市场

    public List<DZOptionGroupSymbolEx> call;
    public List<DZOptionGroupSymbolEx> put;


    @Override
    public boolean hasData() {
        // Either list with one entry counts; code and expiry alone do not.
        return (call != null && call.size() > 0) || (put != null && put.size() > 0);
    }


    @NonNull
    @Override
    public String toString() {
        // Prints only zg_price, keep_line and the two lists.
        return "[" + zg_price + "," + keep_line + ", call=" + call + ", put=" + put + "]";
    }

    /**
     * Adds no fields, so each entry carries exactly the DZQuoteSnapshots data.
     */
    public static class DZOptionGroupSymbolEx extends DZQuoteSnapshots {

    }

}
