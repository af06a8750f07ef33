/*
 * Counts of rising, falling and unchanged symbols for one market block, printed in that order by
 * toString.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

/**
 * 涨跌数
 */

public class DZUpDown extends DZBaseBean {
    public int market_id, block_id;
    public int up, down, no_change;// 涨跌平

    @NonNull
    @Override
    public String toString() {
        return "[" + market_id + "," + block_id + "," + up + "," + down + "," + no_change + "]";
    }
}
