/*
 * Static facade whose methods each forward to internal collaborators: MarketManager for setup,
 * trading times, trade-day checks, sessions, addresses and numbered server requests,
 * DebugAddressStore for slotted debug address strings, CodeSearch for local code lookups, and
 * MarketCache and MarketDatabase for cached lists and per-code values. The class holds no state of
 * its own, so any required call order, such as calling initialize before requests, is set by those
 * collaborators. Most fetch methods take caller-built RequestParams and a ResponseListener, and
 * they differ only in the request number they pass on.
 */
package com.velrodor.sdk.market;

import android.content.Context;

import com.velrodor.sdk.market.data.UPMarketAddressData;
import com.velrodor.sdk.market.data.UPMarketBaseData;
import com.velrodor.sdk.market.internal.CodeSearch;
import com.velrodor.sdk.market.internal.MarketCache;
import com.velrodor.sdk.market.internal.MarketManager;
import com.velrodor.sdk.market.internal.db.MarketDatabase;
import com.velrodor.sdk.market.tool.DebugAddressStore;

import java.util.List;

public final class MarketApi {

    /**
     * Hands the Context to MarketManager.init; the facade keeps no reference to it.
     */
    public static void initialize(Context context) {
        MarketManager.init(context);
    }

    /**
     * Slot 0 is the default. The overloads with an addressType reach the other slots.
     */
    public static String getDebugAddressString(Context context) {
        return DebugAddressStore.getDebugAddressString(context, 0);
    }

    public static boolean setDebugAddress(Context context, String address) {
        // Writes the address into slot 0 and returns DebugAddressStore's boolean result unchanged.
        return DebugAddressStore.setDebugAddress(context, address, 0);
    }

    public static boolean saveAddress(Context context, UPMarketAddressData address) {
        // Starts empty so that a null address still reaches setDebugAddress for slot 0, as an
        // empty string, instead of being skipped.
        String str = "";
        if (address != null) {
            // Builds the stored form ip:port@servantName; for example ip "h", port 8080 and
            // servantName "s" give "h:8080@s". String concatenation writes any null field as the
            // text null.
            str = address.ip + ":" + address.port + "@" + address.servantName;
        }
        return DebugAddressStore.setDebugAddress(context, str, 0);
    }

    public static boolean hasDebugAddress(Context context) {
        // Tests for presence through DebugAddressStore.getDebugAddress on slot 0 against null, not
        // through the string form that getDebugAddressString returns.
        return DebugAddressStore.getDebugAddress(context, 0) != null;
    }

    /**
     * Uses category 0. getTableWithOption is the same call with an explicit category.
     */
    public static short[][] getTable(Context context, int setCode, String code) {
        return MarketManager.getTradingTimes(context, setCode, code, 0);
    }

    public static short[][] getTableWithOption(Context context, int setCode, String code, int category) {
        return MarketManager.getTradingTimes(context, setCode, code, category);
    }

    /**
     * Passes a null Context and an empty code to MarketManager.getTradingTimes.
     */
    @Deprecated
    public static short[][] getLegacyTable(int setCode) {
        return MarketManager.getTradingTimes(null, setCode, "", 0);
    }

    public static String getDebugAddressString(Context context, int addressType) {
        return DebugAddressStore.getDebugAddressString(context, addressType);
    }

    public static boolean setDebugAddress(Context context, String address, int addressType) {
        return DebugAddressStore.setDebugAddress(context, address, addressType);
    }

    public static long getBlockRemainingMs(Context context, int blockKey) {
        // blockKey is forwarded as given, and the remaining milliseconds come back exactly as
        // MarketManager computes them.
        return MarketManager.getBlockRemainingMs(context, blockKey);
    }

    public static boolean isTradeDay(int date, int setCode) {
        // Takes no Context, unlike most calls here, and hands date and setCode straight to
        // MarketManager.isTradeDay; resolveTradeDate follows the same pattern for its own lookup.
        return MarketManager.isTradeDay(date, setCode);
    }

    /**
     * Returns the value of MarketDatabase.getHsgtType on the per-context database instance.
     */
    public static int getHsgtType(Context context, int setCode, String code) {
        return MarketDatabase.getInstance(context).getHsgtType(setCode, code);
    }

    public static int resolveTradeDate(int date, int setCode) {
        return MarketManager.resolveTradeDate(date, setCode);
    }

    public static StockQuote getQuote(Context context, int setCode, String code) {
        // Returns whatever CodeSearch.findByCode yields for the pair. The facade adds no null
        // check or copy, so callers must handle a failed match in whatever form CodeSearch reports
        // it.
        return CodeSearch.findByCode(context, setCode, code);
    }

    /**
     * Passes -1 as the setCode, the same value getQuoteByName uses.
     */
    public static StockQuote getQuoteByCode(Context context, String code) {
        return getQuote(context, -1, code);
    }

    /**
     * Looks code up in every market (setCode -1), keeping only a row whose name or pinyin
     * contains nameFilter.
     */
    public static StockQuote getQuoteByName(Context context, String code, String nameFilter) {
        return CodeSearch.findByCodeAndFilter(context, -1, code, nameFilter);
    }

    public static List<StockQuote> getQuoteList(Context context, String keyword, boolean onlyCode, String whereClause) {
        // keyword, onlyCode and whereClause pass unchanged to CodeSearch.search, so the accepted
        // form of whereClause and the meaning of onlyCode are decided there.
        return CodeSearch.search(context, keyword, onlyCode, whereClause);
    }

    public static void resetSession(Context context) {
        // Delegates entirely to MarketManager.resetSession; unlike clearSessionInfo, it does not
        // go through the login path.
        MarketManager.resetSession(context);
    }

    public static void updateSession(Context context, String serverFrom, String serverType, String sessionId, boolean isReconnect) {
        // Maps to MarketManager.login with the arguments in the same order. isReconnect is
        // forwarded as given, so reconnect handling belongs to MarketManager.
        MarketManager.login(context, serverFrom, serverType, sessionId, isReconnect);
    }

    public static void clearSessionInfo(Context context) {
        // Clears the session through the same login call as updateSession, passing null server,
        // type and session values with isReconnect false. MarketManager's login handling therefore
        // decides what those nulls mean.
        MarketManager.login(context, null, null, null, false);
    }

    public static UPMarketAddressData getAddress(Context context) {
        // Reads slot 0 through MarketManager.getMarketAddress, while getAddressList reads slot 0
        // through MarketCache. The single address and the list are fetched by different classes,
        // so they are not tied together here.
        return MarketManager.getMarketAddress(context, 0);
    }

    public static List<UPMarketAddressData> getAddressList(Context context) {
        return MarketCache.getAddressList(context, 0);
    }

    public static <T extends UPMarketBaseData> RequestParams collectMissing(List<T> list, RequestParams params) {
        // Generic over UPMarketBaseData subclasses; returns the RequestParams that
        // MarketCache.collectMissing produces from list and params.
        return MarketCache.collectMissing(list, params);
    }

    public static void fetchMarketStatus(Context context, int flags, ResponseListener listener) {
        // Unlike the other fetch methods, this one builds its own RequestParams from flags with a
        // null second argument, then sends it as request 2.
        MarketManager.request(context, 2, new RequestParams(flags, null), listener);
    }

    /**
     * In each fetch method the integer passed to MarketManager.request is the only thing that
     * differs and selects the request. Changing that number changes which request is sent, so the
     * method name and the number must stay in step.
     */
    public static void fetchStockBaseInfo(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 3, params, listener);
    }

    public static void fetchRanking(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 4, params, listener);
    }

    public static void fetchBlockStocks(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 5, params, listener);
    }

    public static void fetchQuotes(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 6, params, listener);
    }

    public static void fetchTickData(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 7, params, listener);
    }

    public static void fetchTransData(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 8, params, listener);
    }

    public static void fetchMinuteData(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 9, params, listener);
    }

    public static void fetchKLineData(Context context, RequestParams params, ResponseListener listener) {
        // No method in this class sends request 10 or 11; the numbering jumps from
        // fetchMinuteData's 9 to 12 here.
        MarketManager.request(context, 12, params, listener);
    }

    public static void fetchMoneyFlow(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 13, params, listener);
    }

    public static void fetchMoneyFlowRank(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 14, params, listener);
    }

    public static void fetchOrderQueue(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 15, params, listener);
    }

    public static void fetchPriceOrder(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 16, params, listener);
    }

    public static void fetchDxjlByDate(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 17, params, listener);
    }

    public static void fetchStockDdz(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 18, params, listener);
    }

    public static void fetchIndexByInterval(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 19, params, listener);
    }

    public static void fetchBrokerQueue(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 20, params, listener);
    }

    public static void fetchAhStockList(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 21, params, listener);
    }

    public static void fetchIndexByDate(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 22, params, listener);
    }

    public static void fetchBlocksOfStock(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 23, params, listener);
    }

    public static void fetchRelatedAhStock(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 24, params, listener);
    }

    public static void fetchOptionQuotes(Context context, RequestParams params, ResponseListener listener) {
        // Request 25 is not sent by any method in this class.
        MarketManager.request(context, 26, params, listener);
    }

    public static void fetchHkWarrants(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 27, params, listener);
    }

    public static void fetchMoneyFlowRankSimple(Context context, RequestParams params, ResponseListener listener) {
        // Uses 28, a separate request from fetchMoneyFlowRank's 14; the two are not
        // interchangeable.
        MarketManager.request(context, 28, params, listener);
    }

    public static void fetchWarrantRelatedStock(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 29, params, listener);
    }

    public static void fetchFactorData(Context context, RequestParams params, ResponseListener listener) {
        // No method here sends request 30 or 31.
        MarketManager.request(context, 32, params, listener);
    }

    public static void fetchStockPoolStats(Context context, RequestParams params, ResponseListener listener) {
        // Numbers 33 through 40 are not sent by any method in this class.
        MarketManager.request(context, 41, params, listener);
    }

    public static void fetchLeadBlocks(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 42, params, listener);
    }

    public static void fetchBlockChanges(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 43, params, listener);
    }

    public static void fetchDdeRank(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 45, params, listener);
    }

    public static void fetchRegIndex(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 47, params, listener);
    }

    public static void fetchRegStockIndex(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 48, params, listener);
    }

    public static void fetchVolPrice(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 50, params, listener);
    }

    public static void fetchChipDistribution(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 51, params, listener);
    }

    public static void fetchOptionStocks(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 53, params, listener);
    }

    public static void fetchOptionUnderlyings(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 54, params, listener);
    }

    public static void fetchFxData(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 55, params, listener);
    }

    public static void fetchYyData(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 56, params, listener);
    }

    public static void fetchLatestAnomalies(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 57, params, listener);
    }

    public static void fetchDxjl(Context context, RequestParams params, ResponseListener listener) {
        // Sends 58, a different request from fetchDxjlByDate's 17, even though the names share a
        // prefix.
        MarketManager.request(context, 58, params, listener);
    }

    public static void fetchSnapshot(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 59, params, listener);
    }

    public static void fetchStockAdjustment(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 60, params, listener);
    }

    public static void fetchStockPoolPreview(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 61, params, listener);
    }

    public static void fetchQxInfo(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 62, params, listener);
    }

    public static void fetchFutureNameList(Context context, RequestParams params, ResponseListener listener) {
        MarketManager.request(context, 63, params, listener);
    }

    public static void fetchCategoryStocks(Context context, RequestParams params, ResponseListener listener) {
        // Request 64 is the highest number sent from this class.
        MarketManager.request(context, 64, params, listener);
    }

}
