/*
 * Holds trade-by-trade ticks for one code in one market, a tick type and named int codes for trade
 * kinds; each tick records time, direction, price, volume, amount, hold, sequence index, trade day
 * and its own trade_type string. hasData depends only on the tick list, and toString prints the
 * header fields before the list.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

import java.util.List;

//成交明细数据
public class DZQuoteTick extends DZBaseBean {
    public int market_id;   //市场代码
    public String code; //合约/指数代码
    /**
     * An int like the constants below, while each tick's trade_type is a String.
     */
    public int tick_type;   //成交明细类型
    public List<DZQuoteTickItem> dataList; //成交明细数据

    //成交类型:
    public static final int enPTTSpecialLotDir = 1;         //大宗/定向
    public static final int enPTTOddLot = 2;                //碎股买卖
    public static final int enPTTRejected = 3;              //被拒单
    public static final int enPTTSpecialLotNonDir = 4;      //大宗/非定向
    public static final int enPTTAutomatchNonDir = 5;       //自动配对/非定向
    public static final int enPTTAutomatchDir = 6;          //自动配对/定向
    public static final int enPTTPreOpening = 7;            //开盘前竞价
    public static final int enPTTAuction = 8;               //竞价
    public static final int enPTTOverseas = 9;              //海外成交
    /**
     * The codes are not contiguous: 1 to 9, 21 to 27, 40 and 52 to 55, and 27 and 40 are declared
     * before 21, so match exact values rather than ranges.
     */
    public static final int enPTTCombo = 27;                //组合(多腿)
    public static final int enPTTDealAtEndAuction = 40;     //收市竞价交易
    public static final int enPTTSysAuto = 21;              //系统自动
    public static final int enPTTSysMan = 22;               //系统干预
    public static final int enPTTOutExDiffBroker = 23;      //场外交易/跨经纪
    public static final int enPTTOutExDiffBrokerReg = 24;   //场外交易/跨经纪/定向
    public static final int enPTTOutExOneBroker = 25;       //场外交易/同一经纪
    public static final int enPTTOutExOneBrokerReg = 26;    //场外交易/同一经纪/定向
    public static final int enPTTFromBulletin = 52;         //公告
    public static final int enPTTFromBulletinStdCombo = 53; //公告-标准组合策略
    public static final int enPTTFromBulletinNonStdCombo = 54;//公告-非标准组合策略
    /**
     * Shares its description with 54 but is a separate code, so a switch that handles one must
     * list both.
     */
    public static final int enPTTFromBulletinNonStdCombo2 = 55;//公告-非标准组合策略

    public static class DZQuoteTickItem extends DZBaseBean {
        public String time;        //成交时间
        /**
         * An int code; its values are not defined by the constants above.
         */
        public int flag;        //方向
        public double price;    //成交价格
        public long volume;  //成交量
        public double amount;     //成交额
        public long hold;       //持仓量
        /**
         * Sequence number of the tick within the returned data.
         */
        public int index;       //序号
        public String trade_day;   //交易日期
        public String trade_type; //成交明细类型

        @NonNull
        @Override
        public String toString() {
            // Prints all nine tick fields in declaration order.
            return "[" + time + "," + flag + "," + price + "," + volume + "," + amount + "," + hold + "," + index + "," + trade_day + "," + trade_type + "]";
        }
    }

    @Override
    public boolean hasData() {
        // Null or empty dataList means no data.
        return dataList != null && dataList.size() > 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Null dataList prints as null.
        return "[" + market_id + ", " + code + ", " + tick_type + ", dataList=" + dataList + "]";
    }
}
