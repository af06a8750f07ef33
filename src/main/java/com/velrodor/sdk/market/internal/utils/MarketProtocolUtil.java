package com.velrodor.sdk.market.internal.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.taf.TAFManager;
import com.velrodor.taf.protocol.HQSys.HHeader;
import com.velrodor.taf.protocol.IndicatorSys.ClientInfo;
import com.velrodor.taf.protocol.IndicatorSys.IndexHeaderInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the protocol headers and turns the SDK's request values (RequestParams) into the values
 * the market servants read. The servants use the SDK's own numbering, so most values pass through
 * unchanged; the few that differ are mapped here.
 */
public final class MarketProtocolUtil {

    /**
     * Header without a market, for requests that name their stocks one by one.
     */
    public static HHeader createHeader(Context context) {
        return createMarketHeader(context, 0);
    }

    public static HHeader createMarketHeader(Context context, int setCode) {
        HHeader header = new HHeader();
        header.vGuid = TAFManager.getGUID(context);
        header.sXua = TAFManager.getXUA(context);
        header.shtMarket = (short) setCode;
        return header;
    }

    public static HHeader createFactorHeader(Context context) {
        return createHeader(context);
    }

    public static IndexHeaderInfo createIndexHeader(Context context) {
        IndexHeaderInfo header = new IndexHeaderInfo();
        header.vGuid = TAFManager.getGUID(context);
        header.sXua = TAFManager.getXUA(context);
        return header;
    }

    public static ClientInfo createClientInfo(Context context) {
        return new ClientInfo(TAFManager.getGUID(context), TAFManager.getXUA(context));
    }

    /**
     * Push flag of the hq servants: 0 a one-off request, 1 subscribe, 2 cancel the subscription.
     * The params' category uses the same numbers.
     */
    public static int toPushFlag(byte category) {
        return category == 1 || category == 2 ? category : 0;
    }

    public static int toIndexPushFlag(byte category) {
        return toPushFlag(category);
    }

    /**
     * Sort order: 1 ascending, 0 descending, as MarketSorter reads it.
     */
    public static int toSortType(int order) {
        return order == 1 ? 1 : 0;
    }

    public static int toIndexSortType(int order) {
        return toSortType(order);
    }

    /**
     * Sort column of a stock list, the field numbers of MarketSorter.sortStockList.
     */
    public static int toStockColumn(int column) {
        return column;
    }

    public static int toAhColumn(int column) {
        return column;
    }

    public static int toDdeColumn(int column) {
        return column;
    }

    public static int toMoneyFlowColumn(int column) {
        return column;
    }

    public static String toIndexSortField(int column) {
        return String.valueOf(column);
    }

    /**
     * Business type of a list (the board asked for); 0 means every stock of the market.
     */
    public static int toBusinessType(int type, int setCode) {
        return Math.max(type, 0);
    }

    public static int toCustomType(int type) {
        return type;
    }

    /**
     * K-line period: the single id the screens set (MarketConstants.PERIOD_*).
     */
    public static int toKLineType(int type) {
        return type;
    }

    public static int toHqDataType(int type, int level) {
        return level;
    }

    public static int toSimpleHqDataType(int level) {
        return level;
    }

    public static int toStockHqDataType(int type) {
        return type;
    }

    public static int toIndexType(int type) {
        return type;
    }

    public static int toIndexDataType(int type) {
        return type;
    }

    public static int toIndexPeriod(int period) {
        return period;
    }

    public static int toDdzType(int type) {
        return type;
    }

    public static int toDxjlType(int type) {
        return type;
    }

    public static int toFactorType(int type) {
        return type;
    }

    /**
     * Options are listed under the market of their underlying; the set code is kept as given.
     */
    public static int toOptionMarket(int setCode) {
        return setCode;
    }

    /**
     * The condition text is "key=value" pairs separated by ';'. An empty text gives an empty map.
     */
    public static Map<String, String> toQueryCondition(int type, String condition) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(condition)) {
            return map;
        }
        for (String pair : condition.split(";")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
            }
        }
        return map;
    }
}
