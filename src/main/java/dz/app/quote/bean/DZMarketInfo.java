/*
 * Describes one market: big and small ids together identify it, plus name, trading-time id, volume
 * unit, symbol type and a settle-price flag.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

public class DZMarketInfo extends DZBaseBean {
    public int big_market_id;//大市场id
    public int market_id;   //小市场id,与大市场id结合唯一确定一个市场
    public String market_name;  //市场名称
    public int trade_time_id;   //交易时间ID
    public int show_volume_unit;   //交易量单位

    public int use_settle;      //是否使用结算价计算涨跌/涨幅，1使用，0不使用

    //商品类型
    public int sym_type;

    @NonNull
    @Override
    public String toString() {
        // Prints only the two ids, name and trading-time id.
        return "[" + big_market_id + ", " + market_id + ", " + market_name + ", " + trade_time_id + "]";
    }

    /**
     * 是否使用结算价来计算涨跌/涨幅
     */
    public boolean isUsingSettle() {
        // Only the value 1 turns settle pricing on; 0 and any other value read as false.
        return use_settle == 1;
    }
}
