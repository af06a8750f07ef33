/*
 * Abstract holder for the per-security quote and reference fields shared by concrete market data
 * types: identity, prices and changes, share capital, valuation ratios, flags, dividends and Hong
 * Kong auction limits. It has no methods, and every field is public and mutable. tagTypes,
 * blockInfoList, stockTagMap and relationStockList start as null, so readers must null-check them.
 * The documented formulas are not computed here, and the filler must keep them consistent. For
 * example, nowPrice 10.5 with yClosePrice 10 should give changeValue 0.5 and changeRatio 0.05.
 */
package com.velrodor.sdk.market.data;

import android.util.SparseArray;

import java.util.List;

/**
 * Market SDK：行情数据基类
 *
 */
public abstract class UPMarketBaseData {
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
     * 股票中文名称
     */
    public String longName = "";
    /**
     * 小数位数
     */
    public int precise = 0;
    /**
     * 当前价格
     */
    public double nowPrice = 0;
    /**
     * 涨跌额=(现价-昨收)
     */
    public double changeValue = 0;
    /**
     * 涨跌幅度=(现价-昨收)/昨收
     */
    public double changeRatio = 0;
    /**
     * 昨收-从收盘价格中读出
     */
    public double yClosePrice = 0;
    /**
     * 交易状态
     */
    @UPStockMarketData.UPStockTradeStatus
    public int tradeStatus = 0;
    /**
     * 标识：0-无标识，1-ST股票，2-*ST股票，4-基础指数，5-市值指数，6-价值指数，7-科技指数，8-组合指数。参见TagFlag
     */
    public int tagType = 0;
    /**
     * 股票标识
     */
    @UPStockMarketData.UPStockTagType
    public int[] tagTypes = null;
    /**
     * 股票类别
     */
    public int category = 0;
    /**
     * 股票子类别
     */
    public int subCategory = 0;
    /**
     * 股票原始类别
     */
    public int origCategory = 0;
    /**
     * 基金、债券净值
     */
    public double netValue = 0;
    /**
     * 货币类型：0或1-人民币，10-美元，15-港元，!1为非股票数据
     */
    public int coinType = 0;
    /**
     * 每股收益，对LOF等不便用标志显示的B股用于显示BB
     */
    public double perStockIncome = 0;
    /**
     * 市盈率,总股本/每股收益
     */
    public double peRatio = 0;
    /**
     * 动态市盈率，用于不能借用YYRL传数据的设置(A股转B股等)：动态利润=每股收益*总股本。优先用此字段，无此需求情况下可以不赋值
     */
    public double peRatioStatic = 0;
    /**
     * 市净率,每股价格/每股净资产
     */
    public double pbRatio = 0;
    /**
     * * 总股本(万股)
     */
    public double totalStocks = 0;
    /**
     * 流通股本(万股)
     */
    public double circulationStocks = 0;
    /**
     * 总股本市值(万)
     */
    public double totalMarketValue = 0;
    /**
     * 流通股本市值(万)
     */
    public double circulationMarketValue = 0;
    /**
     * 是否有融资融券标志
     */
    public boolean hasMarginMark = false;
    /**
     * 是否有港股通标志
     */
    public boolean hasHKMarginMark = false;
    /**
     * 是否有两融标识
     */
    public boolean hasSecuritiesMark = false;
    /**
     * 所属板块列表
     */
    public List<BlockInfo> blockInfoList = null;
    /**
     * 含股票标签(0-B股, 1-H股, 2-风险警示板, 3-网络投票, 4-医药行业, 5-预盈预增, 6-含C权证, 7-含B权证)
     */
    public SparseArray<String> stockTagMap = null;
    /**
     * 是否是新股
     */
    public boolean isIpoPrime;
    /**
     * 振幅
     */
    public double zdLimit;
    /**
     * 新股申购标志
     */
    public boolean ipoFlag;
    /**
     * 新股可申购数
     */
    public double ipoStocks;
    /**
     * 市盈率TTM
     */
    public double peRatioTTM;
    /**
     * 特定表现。（中小板股票标识，值3）：0-无标识，1-ST股票，2-*ST股票，3-含B股，4-含H股，5-风险警示板，6-网络投票，7-医药行业，8-预盈预增，9-新股上市，10-含C权证，11-含B权证
     */
    public short shtSpreadTableCode;
    /**
     * 是否涨停
     */
    public boolean isZT = false;
    /**
     * 连板数
     */
    public int boardDays = 0;
    /**
     * 是否差异化
     */
    public boolean diffRight = false;
    /**
     * 是否同股同权
     */
    public boolean sameRight = false;
    /**
     * 是否CDR
     */
    public boolean isCDR = false;
    /**
     * 是否GDR
     */
    public boolean isGDR = false;
    /**
     * 申购时间
     */
    public int ipoDate = 0;
    /**
     * 发行价
     */
    public double ipoPrice = 0;
    /**
     * 动态股息
     */
    public double divideTTM = 0.0;
    /**
     * 静态股息
     */
    public double divideLFY = 0.0;
    /**
     * 动态股息率
     */
    public double divideRateTTM = 0.0;
    /**
     * 静态股息率
     */
    public double divideRateLFY = 0.0;
    /**
     * 每手股数（准确的每手股数，有些股票不是1手是100股如周大福）
     */
    public int everyHand = 0;
    /**
     * 是否是亏损标识
     */
    public boolean isDeficit = false;
    /**
     * 是否是非科创板高管锁定股
     */
    public boolean isProControl = false;
    /**
     * 是否支持创业板注册制
     */
    public boolean isSupportCYBReg = true;
    /**
     * 关联股票信息
     */
    public List<RelationStockInfo> relationStockList = null;
    /**
     * 总资产
     */
    public double zczb = 0;

    /**
     * 行业板块代码
     */
    public String hyBlockCode = "";
    /**
     * 行业板块名称
     */
    public String hyBlockName = "";

    /**
     * 是否ST股票
     */
    public boolean isStFlag = false;
    /**
     * 退市日期
     */
    public long endDate = 0L;
    /**
     * 板块id
     */
    public String relatedBlockId = "";

    /**
     * 每股净资产
     */
    public double perStockNetAsset = 0.0;
    /**
     * 市净率动
     */
    public double netAssetPRatio = 0.0;
    /**
     * 3年营收增长率
     */
    public double revenueGrowthRatio3Y = 0.0;
    /**
     * 3年净利润增长率
     */
    public double netProfitGrowthRatio3Y = 0.0;
    /**
     * 是否是可投资中概股
     */
    public boolean hkVCM = false;
    /**
     * 是否是红筹股
     */
    public boolean hkCAS = false;
    /**
     * 是否是被调入恒生证股票
     */
    public boolean hkPOS = false;
    /**
     * H股开盘前8:30-9:00集合竞价时，引入的盘前跌停价
     */
    public double hkOpenLowLimitPrice = 0.0;
    /**
     * H股开盘前8:30-9:00集合竞价时，引入的盘前稀释涨停价
     */
    public double hkdOpenHighLimitPrice = 0.0;

    /**
     * Element type of blockInfoList, naming one sector the security belongs to by setCode and
     * blockCode. Its strings default to empty rather than null, so they can be read without a null
     * check.
     */
    public static final class BlockInfo {
        /**
         * 市场
         */
        public int setCode = 0;
        /**
         * 板块代码
         */
        public String blockCode = "";
        /**
         * 板块名称
         */
        public String blockName = "";
        /**
         * 板块类型
         */
        public int blockType = 0;
    }

    /**
     * Element type of relationStockList. By the field notes, relationType and the kind of related
     * security decide which of kzzData, yyStockData or fxStockData is filled. The others keep
     * their null default, so callers should null-check each payload before reading it. subCategory
     * and origCategory have no initializers and start at 0.
     */
    public static final class RelationStockInfo {
        /**
         * 市场
         */
        public int setCode = 0;
        /**
         * 代码
         */
        public String code = "";
        /**
         * 名称
         */
        public String name = "";
        /**
         * 关联股票的类型 0:一般信息 1:申购信息
         */
        public int relationType = 0;
        /**
         * 新股类别： 详见 IPOCategory，仅申购信息使用
         */
        public int category = 0;
        /**
         * 倍量可转债的代转股信息，仅可转债使用
         */
        public UPMarketXSBYYStockData yyStockData = null;
        /**
         * 配售信息，仅配售信息使用
         */
        public UPMarketXSBFXStockData fxStockData = null;
        /**
         * 可转可数据，仅申购使用
         */
        public UPMarketKZZData kzzData = null;
        /**
         * 子类别，0-未知，1-股票，2-债券，3-权证，4-可转债，5-基金，6-期货，7-指数，8-板块，9-外汇，10-港股
         */
        public int subCategory;
        /**
         * 原始类别，ORIG_CATEGORY_UNKNOWN-未知，ORIG_CATEGORY_A-A股，ORIG_CATEGORY_B-B股，......，ORIG_CATEGORY_ETF-ETF指数
         */
        public short origCategory;
    }
}
