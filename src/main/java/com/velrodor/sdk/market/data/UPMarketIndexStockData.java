/*
 * Holds one security's entry in indicator-driven stock lists: the shared identity and timing
 * fields plus one slot per list, each typed by a nested class. Every slot starts as null, and only
 * the ones the producer fills are set, so a consumer reads the slot for its list and checks it for
 * null first. HHB, LTJJ and SMCD here are distinct from the classes of the same names nested in
 * UPMarketIndexData, so code that uses both must qualify them.
 */
package com.velrodor.sdk.market.data;

/**
 * Market SDK：指标个股数据
 *
 */
public final class UPMarketIndexStockData {

    /**
     * 改变日期
     */
    public int date = 0;
    /**
     * 改变时间
     */
    public int time = 0;
    /**
     * 市场及类型
     */
    public int setCode = 0;
    /**
     * 股票代码
     */
    public String code = "";
    /**
     * 股票名称
     */
    public String name = "";
    /**
     * 所属人气榜类型
     */
    public int type = 0;

    /**
     * 涨停聚宝盆
     */
    public ZTJB ztjb = null;

    /**
     * 餘下牛股
     */
    public WXGP wxgp = null;

    /**
     * 人供推荐
     */
    public RGTJ rgtj = null;

    /**
     * 行业数值
     */
    public HYSZ hysz = null;

    /**
     * 资金匣匹
     */
    public ZJXF zjxf = null;

    /**
     * 实盘推荐
     */
    public SDTJ sdtj = null;

    /**
     * 超料反压
     */
    public CLFY clfy = null;

    /**
     * 资金望望
     */
    public ZJWW zjww = null;

    /**
     * 赚钱养车
     */
    public ZTXN ztxn = null;

    /**
     * 常龙班
     */
    public ZJB zjb = null;

    /**
     * 主力班班
     */
    public ZJBB zjbb = null;

    /**
     * 对标大庆
     */
    public DBDX dbdx = null;

    /**
     * 猎投擒龙
     */
    public LTJJ ltjj = null;

    /**
     * 火胆爆龙
     */
    public HHB hhb = null;

    /**
     * 超短井军
     */
    public CDJJ cdjj = null;

    /**
     * 强势攻城 442
     */
    public QSGC qsgc = null;

    /**
     * 强势攻城 自定义
     */
    public QSGCCustom qsgcCustom = null;

    /**
     * 市面选股上门财道
     */
    public SMCD smcd = null;

    /**
     * 赚钱易
     */
    public static final class SMCD {
        /**
         *   赚钱易20日内信号出现日期
         */
        public int signalDate = 0;
        /**
         *   赚钱易信号出现持股天数
         */
        public int holdDayNum = 0;
        /**
         *   赚钱易信号出现价格
         */
        public double signalPrice = 0;
        /**
         *   赚钱易信号出现后涨幅
         */
        public double rangeRise = 0;
    }

    /**
     * Metrics for the custom variant of the qsgc list, held in qsgcCustom. maxRise and nowRise are
     * both measured against the three days before selection. holdDayNum counts natural days with
     * the selection day as day 1.
     */
    public static final class QSGCCustom {
        /**
         *   拣股前涨幅, 参选时起算前三日内的最大涨幅
         */
        public double  maxRise = 0;
        /**
         *   起算至今收盘涨幅, 【唯一结论项目】当日收盘与参选时起算前三日收盘中的最小价格涨幅
         */
        public double  nowRise = 0;
        /**
         *   参选时起算后已持股天数, 参选时起算(即第1天)与当日持股间的自然日天数
         */
        public int  holdDayNum = 0;

    }

    /**
     * Metrics for the qsgc slot. rise5Days through rise50Days are fixed windows of 5, 10, 20 and
     * 50 trading days, while holdDayNum counts natural days, so the two are not directly
     * comparable.
     */
    public static final class QSGC {
        /**
         *   信号出现日期, 格式同交易日期以交易木笔0点至1970年0点相距的天数表示
         */
        public int  signalDate = 0;
        /**
         *   信号出现后涨幅, 信号出现日次日收盘价相对于信号出现日收盘涨幅
         */
        public double  riseAfterPick = 0;
        /**
         *   信号出现后持股天数, 信号出现日次日与当日持股间的自然日天数
         */
        public int  holdDayNum = 0;
        /**
         *   信号出现后最高涨幅, 信号出现日次日收盘价相对于退出信号当日收盘最高涨幅
         */
        public double  maxRise = 0;
        /**
         *   信号5个交易日内涨幅, 信号出现日次日开始第五个交易日收盘相对于信号出现日次座为收盘涨幅
         */
        public double  rise5Days = 0;
        /**
         *   信号10个交易日内涨幅, 信号出现日次日开始第十个交易日收盘相对于信号出现日次阻为收盘涨幅
         */
        public double  rise10Days = 0;
        /**
         *   信号20个交易日内涨幅, 信号出现日次日开始第二十个交易日收盘相对于信号出现日次座为收盘涨幅
         */
        public double  rise20Days = 0;
        /**
         *   信号50个交易日内涨幅, 信号出现日次日开始第五十个交易日收盘相对于信号出现日次座为收盘涨幅
         */
        public double  rise50Days = 0;
    }

    /**
     * Signal record for the cdjj slot; reason defaults to an empty string, so an unset reason
     * reads as empty, not null.
     */
    public static final class CDJJ {
        /**
         *   信号出现日期
         */
        public int signalDate = 0;
        /**
         *   信号出现价格
         */
        public double signalPrice = 0;
        /**
         *   当前涨幅(标示出现买点信号的最强信号）
         */
        public double maxRise = 0;
        /**
         *   信号出现原因
         */
        public String reason = "";
    }

    /**
     * Record for the hhb slot: the same nine fields as WXGP, in the same order, followed by gjb,
     * htb and tag.
     */
    public static final class HHB {
        /**
         * The four flags are independent booleans, and nothing here stops more than one from being
         * true, so a consumer that needs a single state must choose a precedence.
         */
        public boolean inFlag = false;

        public boolean outFlag = false;

        public boolean buyFlag = false;

        public boolean sellFlag = false;
        /**
         *   信号出现日期
         */
        public int signalDate = 0;
        /**
         *   信号持股天数
         */
        public int holdDayNum = 0;
        /**
         *   信号出现价格
         */
        public double signalPrice = 0;
        /**
         *   信号出现天数
         */
        public int signalDayNum = 0;
        /**
         *   信号出现后涨幅
         */
        public double rangeRise = 0;
        /**
         *  基本面龙带
         */
        public double gjb = 0;
        /**
         *  局部高点
         */
        public double htb = 0;
        /**
         *  出现天数
         */
        public int tag = 0;
    }

    /**
     * Signal record for the ltjj slot, with the same four fields as SMCD above. It is still a
     * separate type, so values cannot be assigned across the two.
     */
    public static final class LTJJ {
        /**
         *   信号出现日期
         */
        public int signalDate = 0;
        /**
         *   信号持股天数
         */
        public int holdDayNum = 0;
        /**
         *   信号出现价格
         */
        public double signalPrice = 0;
        /**
         *   信号出现后涨幅
         */
        public double rangeRise = 0;
    }

    /**
     * Values for the dbdx slot: gzjg is a price, while maxRiseFiveDays and nowRise are rises; all
     * default to 0.
     */
    public static final class DBDX {
        /**
         *   高中增价格
         */
        public double gzjg = 0;
        /**
         *   5日最大涨幅
         */
        public double maxRiseFiveDays = 0;
        /**
         *   当前涨幅
         */
        public double nowRise = 0;
    }

    // 龙牛班
    public static final class ZJBB {
        /**
         *   首日涨停日期(-9999:非涨停,0:当天涨停)
         */
        public int ztDate = 0;
    }

    // 稳健牛.防守点
    public static final class ZJB {
        /**
         *   入选价格
         */
        public double rxjg = 0;
        /**
         *   5日最大涨幅
         */
        public double maxRiseFiveDays = 0;
        /**
         *   股票池分类:1-主板10cm，2-创业板20cm，3-主板20cm，4-60创，5-60成长，6-60科技，7-60港股
         */
        public int stockPoolType = 0;
    }

    /**
     * Same three fields as ZJWW, kept as a separate type for the ztxn slot.
     */
    public static final class ZTXN {
        /**
         *   当前价格
         */
        public double nowPrice = 0;
        /**
         *   当前涨幅
         */
        public double nowRise = 0;
        /**
         *   最大涨幅
         */
        public double maxRise = 0;
    }

    /**
     * Matches ZTXN field for field, kept as a separate type for the zjww slot.
     */
    public static final class ZJWW {
        /**
         *   当前价格
         */
        public double nowPrice = 0;

        /**
         *   当前涨幅
         */
        public double nowRise = 0;

        /**
         *   最大涨幅
         */
        public double maxRise = 0;
    }

    /**
     * signalType and signalStatus are separate codes from 1 to 3 per the field notes, and 0 is
     * left as the unset default. time holds when the signal occurred.
     */
    public static final class CLFY {
        /**
         *   信号类型:1-止盈信号，2-买入信号，3-买入持股
         */
        public int signalType = 0;
        /**
         *   当前状态:1-止盈，2-买入，3-加仓
         */
        public int signalStatus = 0;
        /**
         *   当前涨幅
         */
        public double nowRise = 0;
        /**
         *   昨天收盘
         */
        public double yClose = 0;
        /**
         *   今日最高价
         */
        public double todayMaxPrice = 0;
        /**
         *   今日最大涨幅
         */
        public double todayMaxRise = 0;
        /**
         *   信号时间
         */
        public int time = 0;
    }

    /**
     * signalStatus uses codes 1 to 3 per the field notes, with 0 when unset. count means buy-point
     * or add-position occurrences, so it must be read together with signalStatus.
     */
    public static final class SDTJ {
        /**
         *   当前价格
         */
        public double nowPrice = 0;
        /**
         *   当前涨幅
         */
        public double nowRise = 0;
        /**
         *   信号时间
         */
        public int time = 0;
        /**
         *   信号状态:1-买点，2-加仓，3-止损
         */
        public int signalStatus = 0;
        /**
         *   买点次数或加仓次数
         */
        public int count = 0;
        /**
         *   成交强度
         */
        public int speed = 0;
        /**
         *   成交潜力
         */
        public int cjqd = 0;
        /**
         *   天津牛力
         */
        public int tjnl = 0;
        /**
         *   天津质量
         */
        public int tjzl = 0;
    }

    /**
     * Values for the zjxf slot; zlbl and shbl are ratios stored as doubles, and all fields default
     * to 0.
     */
    public static final class ZJXF {
        /**
         *   当前价格
         */
        public double nowPrice = 0;
        /**
         *   当前涨幅
         */
        public double nowRise = 0;
        /**
         *   资金潜力
         */
        public double zjqd = 0;
        /**
         *   主力比率
         */
        public double zlbl = 0;
        /**
         *   散户比率
         */
        public double shbl = 0;
    }

    /**
     * Values for the hysz slot; xl and qd are integers while xg is a double.
     */
    public static final class HYSZ {
        /**
         *   当前价格
         */
        public double nowPrice = 0;
        /**
         *   当前涨幅
         */
        public double nowRise = 0;
        /**
         *   形露
         */
        public int xl = 0;
        /**
         *   强度
         */
        public int qd = 0;
        /**
         *   行高
         */
        public double xg = 0;
    }

    /**
     * tag and hotStockType have no initializers, so tag starts as null rather than empty, unlike
     * the other string fields in this file, and needs a null check.
     */
    public static final class RGTJ {
        /**
         *  当前价格
         */
        public double nowPrice = 0;
        /**
         *  当前涨幅
         */
        public double nowRise = 0;

        /**
         *  入选位置
         */
        public String tag;

        /**
         *  热股排行类型
         */
        public int hotStockType;
    }

    /**
     * Record for the wxgp slot; the same layout is repeated in HHB, which adds three fields after
     * it.
     */
    public static final class WXGP {
        /**
         * As in HHB, these four flags are independent booleans and may be true together.
         */
        public boolean inFlag = false;

        public boolean outFlag = false;

        public boolean buyFlag = false;

        /**
         * A day count: hours since 1970 divided by 24, so 48 hours gives day 2. holdDayNum and
         * signalDayNum are separate counts that describe the same signal.
         */
        public boolean sellFlag = false;
        /**
         *  买点或加仓信号出现日期(距1970年距当天0点的小时数/24)
         */
        public int signalDate = 0;
        /**
         *  买点或加仓信号出现后持股天数
         */
        public int holdDayNum = 0;
        /**
         * 买点或加仓信号出现价格
         */
        public double signalPrice = 0;
        /**
         * 买点或加仓信号出现持股天数
         */
        public int signalDayNum = 0;
        /**
         * 买点或加仓信号出现后涨幅
         */
        public double rangeRise = 0;

    }

    /**
     * Values for the ztjb slot; rxsj uses the same hours-divided-by-24 day count as
     * WXGP.signalDate, and status is a byte flag where 1 marks a repeating signal and 0 is the
     * default.
     */
    public static final class ZTJB {
        /**
         * 入选日期(距1970年距当天0点的小时数/24)
         */
        public int  rxsj = 0;
        /**
         * 入选价格
         */
        public double rxjg = 0;
        /**
         * 当日涨幅
         */
        public double drzf = 0;
        /**
         * 累计涨幅
         */
        public double crzf = 0;
        /**
         * 历史涨停标记(1:循环出现信号)
         */
        public  byte status = 0;
    }
}
