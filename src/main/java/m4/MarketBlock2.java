package m4;

import com.velrodor.sdk.market.data.UPMarketBaseData;

import java.util.List;

/**
 * A stock's basic information (names, category, shares, earnings, dividends, IPO, marks and the
 * Hong Kong trading flags), as the market SDK converts it from the server and caches it to fill
 * in quotes.
 */
public class MarketBlock2 {
    public int setCode;
    public String code;
    public String name;
    public String longName;
    public int category;
    public int subCategory;
    public int origCategory;
    public double netValue;
    public double eps;
    public double perStockIncome;
    public double staticEps;
    public double ttmEps;
    public int coinType;
    public double totalStocks;
    public double circulationStocks;
    public boolean hasMarginMark;
    public boolean hasSecuritiesMark;
    public boolean hasHKMarginMark;
    public int[] tagTypes;
    public boolean sameRight;
    public boolean isCDR;
    public boolean isGDR;
    public boolean isIpoPrime;
    public boolean ipoFlag;
    public int ipoDate;
    public double ipoPrice;
    public double ipoStocks;
    public double divideTTM;
    public double divideLFY;
    public double divideRateTTM;
    public double divideRateLFY;
    public int everyHand;
    public double staticPeRatio;
    public double ttmPeRatio;
    public double zdLimit;
    public boolean isDeficit;
    public boolean isProControl;
    public boolean isSupportCYBReg;
    public List<UPMarketBaseData.RelationStockInfo> relationStockList;
    public double zczb;
    public String hyBlockCode;
    public String hyBlockName;
    public boolean isStFlag;
    public long endDate;
    public String relatedBlockId;
    public double netAssetPRatio;
    public double revenueGrowthRatio3Y;
    public double netProfitGrowthRatio3Y;
    public boolean hkCAS;
    public boolean hkVCM;
    public boolean hkPOS;
    public double hkdOpenHighLimitPrice;
    public double hkOpenLowLimitPrice;
    public short shtSpreadTableCode;
}
