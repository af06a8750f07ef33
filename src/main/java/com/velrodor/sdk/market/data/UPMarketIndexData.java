package com.velrodor.sdk.market.data;

/**
 * Market SDK：指标数据
 *
 */
public final class UPMarketIndexData {

    /**
     * 改变日期
     */
    public int date = 0;
    /**
     * 改变时间（距当天0点分钟数，盘前为负值）
     */
    public short minutes = 0;
    /**
     * 微信参谋
     */
    public WXCP wxcp = null;
    /**
     * 超赢见底
     */
    public CPXHD cpxhd = null;
    /**
     * 顶级操盘手
     */
    public DJWTD djwtd = null;
    /**
     * 避顶抄底
     */
    public XSBDW xsbdw = null;
    /**
     * 逐鹿T0
     */
    public ZLT0 zlt0 = null;

    /**
     * 擒庄机
     */
    public QKJCY qkjcy = null;
    /**
     * 资金动力
     */
    public ZJDL zjdl = null;
    /**
     * 散户突袭偷袭
     */
    public XSRTTP xsrttp = null;
    /**
     * 大盘预警
     */
    public DPYLZC dpylzc = null;
    /**
     * 捷龙先览
     */
    public JZXL jzxl = null;

    /**
     * 盯盘利刀镒
     */
    public DDLDJ ddldj = null;
    /**
     * 盯盘通缉带
     */
    public DDTJ ddtj = null;
    /**
     * 盯盘操盲带
     */
    public DDCM ddcm = null;
    /**
     * 盯盘顿牛带
     */
    public DDDN dddn = null;
    /**
     * 封主题
     */
    public FZT fzt = null;
    /**
     * 龙虎榜
     */
    public LHB lhb = null;

    /**
     * 线板缆带
     */
    public XBLD xbld = null;
    /**
     * 蜂巢六带
     */
    public FJLD fjld = null;
    /**
     * 骊龙冠带
     */
    public ZLZD zlzd = null;
    /**
     * 主力动力镒
     */
    public MainDDLD mainDDLD = null;
    /**
     * 猎投擒龙
     */
    public LTJJ ltjj = null;
    /**
     * 火红爆龙
     */
    public HHB hhb = null;

    /**
     * 涨停K线
     */
    public ZTKLine ztkLine = null;
    /**
     * 波段开仓
     */
    public BDKX bdkx = null;
    /**
     * 新牛扫描
     */
    public SGXN sgxn = null;
    /**
     * 资产净流入
     */
    public ZCLD zcld = null;
    /**
     * 市面扫描
     */
    public SMCD smcd = null;
    /**
     * 千问选股
     */
    public QSQD qsqd = null;

    /**
     * 微信参谋指标数据
     */
    public static final class WXCP {
        /**
         * 0-无B点，1-有B点
         */
        public boolean hasB = false;
        /**
         * 0-无S点，1-有S点
         */
        public boolean hasS = false;
        /**
         * 1-5星
         */
        public int starLevel = 0;
    }

    /**
     * 超赢见底指标数据
     */
    public static final class CPXHD {
        /**
         * 下线
         */
        public double lowLine = 0;
        /**
         * 上线
         */
        public double highLine = 0;
        /**
         * 黄灯
         */
        public double yellowLight = 0;
        /**
         * 红灯
         */
        public double redLight = 0;
        /**
         * 绿灯
         */
        public double greenLight = 0;
        /**
         * 多线
         */
        public double dxBuy = 0;
        /**
         * 空线
         */
        public double dxSell = 0;
        /**
         * 信号线
         */
        public double signalValue = 0;

        /**
         * 趋势
         */
        public double qs = 0;
        /**
         * 趋势多线
         */
        public double qsdx = 0;
    }

    /**
     * 顶级操盘手指标数据
     */
    public static final class DJWTD {
        /**
         * 调仓
         */
        public double tj = 0;
        /**
         * 空头
         */
        public double hd = 0;
        /**
         * 满月金叉
         */
        public double mmjc = 0;
        /**
         * 筹码两日黄
         */
        public double hclp2 = 0;
        /**
         * 筹码三日黄
         */
        public double hclp3 = 0;
    }

    /**
     * 避顶抄底指标数据
     */
    public static final class XSBDW {
        /**
         * 0-无B点，1-有B点
         */
        public boolean hasB = false;
        /**
         * 0-无S点，1-有S点
         */
        public boolean hasS = false;
    }

    /**
     * 逐鹿T0指示数据
     */
    public static final class ZLT0 {
        /**
         * 多线
         */
        public double up = 0;
        /**
         * 空线
         */
        public double down = 0;
        /**
         * 0-无B点，1-有B点
         */
        public boolean hasB = false;
        /**
         * 0-无S点，1-有S点
         */
        public boolean hasS = false;
    }

    /**
     * 擒庄机指标数据
     */
    public static final class QKJCY {
        /**
         * 0-无B点，1-有B点
         */
        public boolean hasB = false;
        /**
         * 0-无S1点，1-有S1点
         */
        public boolean hasS = false;
        /**
         * 1-4星
         */
        public int starLevel = 0;
    }

    /**
     * 资金动力指标数据
     */
    public static final class ZJDL {
        /**
         * 线路
         */
        public double value = 0;

        /**
         * 强势值 (线路>70)
         */
        public double strong = 0;

        /**
         * 中性值 (线路>=30)
         */
        public double middle = 0;

        /**
         * 弱势值
         */
        public double weak = 0;

    }

    /**
     * 散户突袭偷袭指标数据
     */
    public static final class XSRTTP {
        /**
         * （0-10数字，0为无信号，信号=信号值>=4时，则显示怕被侵袭；>=7时，则显示强侵袭）
         */
        public boolean hasPBQY = false;
        /**
         * 空线
         */
        public boolean hasQTCH = false;
    }

    /**
     * 大盘预警指标数据
     */
    public static final class DPYLZC {
        /**
         * 竞价异动
         */
        public double ylw = 0;

        /**
         * 支撑位
         */
        public double zcw = 0;
    }

    /**
     * 捷龙先览指标数据
     */
    public static final class JZXL {
        /**
         * 0-无B点，1-有B点
         */
        public boolean hasB = false;
        /**
         * 0-无S1点，1-有S1点
         */
        public boolean hasS = false;
        /**
         * 1-4星
         */
        public int dayNum = 0;
    }

    /**
     * 离顶利刀镒指标数据
     */
    public static final class DDLDJ {
        /**
         * 线段
         */
        public double segment = 0;
        /**
         * 波段参考线
         */
        public double wave = 0;

        /**
         * 是否含放量长下影线
         */
        public boolean hasCD = false;

        /**
         * 是否放量大阳线
         */
        public boolean hasTD = false;
    }

    /**
     * 离底通缉带指标数据
     */
    public static final class DDTJ {

        /**
         * 0-无B点，1-有B点
         */
        public boolean normalB = false;

        /**
         * 0-无B1点，1-有B1点
         */
        public boolean selectB = false;
    }


    /**
     * 离底操盲带指标数据
     */
    public static final class DDCM {
        /**
         * 买点
         */
        public double buyChip = 0;

        /**
         * 卖点
         */
        public double sellChip = 0;

        /**
         * 是否是多
         */
        public boolean many = false;

        /**
         * 是否是空
         */
        public boolean empty = false;

        /**
         * 筹码平衡控价
         */
        public double balanceCtrl = 0;

        /**
         * 主力成本
         */
        public double zlqc = 0;

        /**
         * 散户成本
         */
        public double psqc = 0;
    }


    /**
     * 离顶顿牛带指标数据
     */
    public static final class DDDN {
        /**
         * 红色牛劲
         */
        public double redWaveTrend = 0;

        /**
         * 蓝色牛劲
         */
        public double blueWaveTrend = 0;
        /**
         * 牛劲回到白线向上穿越(转为红柱)
         */
        public boolean up = false;

        /**
         * 牛劲回到白线向下穿越(转为蓝柱)
         */
        public boolean down = false;
    }


    /**
     * 封主题指标数据
     */
    public static final class FZT {
        /**
         * 交易日期（日期格式为自然日0点距离1970年0点的秒数/86400）
         */
        public int tradeDate = 0;
        /**
         * 首次封板时间（封板时间距离该自然日0点的秒数）
         */
        public int firstCloseBoardTime = 0;
        /**
         * 末次封板时间（封板时间距离该自然日0点的秒数）
         */
        public int lastCloseBoardTime = 0;
        /**
         * 开板次数
         */
        public int openBoardNum = 0;
        /**
         * 封板原因策略
         */
        public String closeBoardReason = "";
    }

    /**
     * 龙虎榜指标数据
     */
    public static final class LHB {
        /**
         * 交易日期（日期格式为自然日0点距离1970年0点的秒数/86400）
         */
        public int tradeDate = 0;
        /**
         * 上榜原因 0-5
         */
        public int reasonCode = 0;
        /**
         * 成交额
         */
        public double dealAmount = 0;
        /**
         * 成交量
         */
        public long dealVol = 0L;
        /**
         * 详情地址
         */
        public String detailUrl = "";
    }


    /**
     * 线板缆带指标数据
     */
    public static final class XBLD {
        /**
         * 大线阴影(带端)
         */
        public double xb = 0;
        /**
         * 大线阴影(带端)主力成本线
         */
        public double xbcd = 0;
        /**
         * 0-无助力转折点，1-底部转折点，2-高位转折点
         */
        public int lineType = 0;
    }

    /**
     * 蜂巢六带指标数据
     */
    public static final class FJLD {
        /**
         * 压缩线
         */
        public double yj = 0;
        /**
         * 停盘线
         */
        public double cp = 0;
        /**
         * 启升线
         */
        public double qs = 0;

        /**
         * 耗健康线
         */
        public double hjk = 0;

        /**
         * 0-无B点，1-有B点
         */
        public boolean hasB = false;
    }

    /**
     * 骊龙冠带指标数据
     */
    public static final class ZLZD {
        /**
         * 冠带启动天数(0-4表示个数)
         */
        public int zlzd = 0;
        /**
         * 能量回龙线
         */
        public double jm = 0;
        /**
         * 重大阻力线
         */
        public double zdzjxc = 0;
        /**
         * 支撑跌点回龙带
         */
        public double jsdydx = 0;
    }

    /**
     * 主力动力镒指标数据
     */
    public static final class MainDDLD {
        /**
         * 镒动力
         */
        public double gp = 0;
        /**
         * 镒吹龙劲
         */
        public double dx = 0;

        /**
         * 大阳线/镒吹龙劲出现阳线
         */
        public boolean gpPoint = false;

        /**
         * 镒吹龙劲变白(若无白给出橙点)
         */
        public boolean dxPoint = false;
    }

    /**
     * 猎投擒龙指标数据
     */
    public static final class LTJJ {
        /**
         * 出现天数，0-无B点，1-有B点
         */
        public boolean hasB = false;
        /**
         * 破位天数，0-无S点，1-有S1点
         */
        public boolean hasS = false;
        /**
         * 成功率等级,1-3星
         */
        public int star = 0;
    }

    /**
     * 火胆爆龙指标数据
     */
    public static final class HHB {
        /**
         * 出现天数，0-无B点，1-有B点
         */
        public boolean hasB = false;
        /**
         * 破位天数，0-无S点，1-有S1点
         */
        public boolean hasS = false;
    }

    /**
     * 涨停K线指标数据
     */
    public static final class ZTKLine {
        /**
         * 出现天数，0-无B点，1-有B点
         */
        public boolean hasB = false;
        /**
         * 破位天数，0-无S点，1-有S1点
         */
        public boolean hasS = false;
        /**
         * 0-普通公式，1-黄金公式，2-低位公式，3-回马公式，4-脉冲公式
         */
        public int kLineType = 0;
    }

    /**
     * 波段开仓指标数据
     */
    public static final class BDKX {
        /**
         * 波段成本
         */
        public double value = 0;
    }

    /**
     * 新牛扫描指标数据
     */
    public static final class SGXN {

        /**
         * 牛行理性(0 - 50)
         */
        public double xnzs = 0;
        /**
         * 是否显示买点
         */
        public boolean hasG = false;
    }

    /**
     * 资产净流入指标数据
     */
    public static final class ZCLD {

        /**
         * 是否显示卖点
         */
        public boolean hasS = false;

        /**
         * 参考价格
         */
        public double cjzs = 0d;
    }

    /**
     * 市面扫描指标数据
     */
    public static final class SMCD {

        /**
         * 是否A点
         */
        public boolean hasA = false;
        /**
         * 是否B点
         */
        public boolean hasB = false;
        /**
         * 是否C点
         */
        public boolean hasC = false;
        /**
         * 是否显卖点
         */
        public boolean hasS = false;
    }

    /**
     * 千问选股指标数据
     */
    public static final class QSQD {

        /**
         * 是否显买点
         */
        public boolean hasB = false;
        /**
         * 是否显卖点
         */
        public boolean hasS = false;
    }

}
