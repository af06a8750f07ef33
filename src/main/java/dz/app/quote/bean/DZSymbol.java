/*
 * Identifies one quote symbol by market id and code; toString prints the pair as [market_id,code].
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

/**
 * 行情库里面的标
 */
public class DZSymbol extends DZBaseBean {
    public int market_id;// int 市场id
    public String code;// str 标的代码

    public DZSymbol() {
        // The defaults are -1 and an empty code, not null.
        this(-1, "");
    }

    @NonNull
    @Override
    public String toString() {
        return "[" + market_id + "," + code + "]";
    }

    public DZSymbol(int market_id, String code) {
        this.market_id = market_id;
        this.code = code;
    }
}
