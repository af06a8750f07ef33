/*
 * Wraps quote requests of the SDK client so that callers receive results through a two-method
 * ResultCallback on the Android main thread. Each request method forwards its arguments to one
 * QuoteClient call and passes an anonymous Updatable that adapts the SDK's three-way result. Data
 * lists go through dispatchList and errors go through dispatchError, and both post to the shared
 * mainHandler. An empty result reaches the caller as onDataList(null), and the page and search
 * values from the SDK are discarded. getTradeTimes is the exception: it hands the caller's
 * Updatable straight to the client, so nothing is adapted or re-posted.
 */
package com.talladex.tfi_export_new_quote;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import net.valvarex.quote.sdk.CapitalTickCycle;
import net.valvarex.quote.sdk.Field;
import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.Updatable;
import net.valvarex.quote.sdk.entity.AhAdr;
import net.valvarex.quote.sdk.entity.AhInfo;
import net.valvarex.quote.sdk.entity.BrokerInfo;
import net.valvarex.quote.sdk.entity.BrokerQueue;
import net.valvarex.quote.sdk.entity.CandleStickSet;
import net.valvarex.quote.sdk.entity.CapitalTickStatistics;
import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.SearchInfo;
import net.valvarex.quote.sdk.entity.TickSet;
import net.valvarex.quote.sdk.entity.TodayCapitalFlow;
import net.valvarex.quote.sdk.entity.TradeTime;
import net.valvarex.quote.sdk.entity.TrendDaySet;

/**
 * 股票行情网络接口封装
 */
public class QuoteRequests {


    /**
     * Contract for callers of the wrapped requests. onDataList receives the SDK's list unchanged,
     * or null when the SDK reported an empty result, so code that iterates must check for null
     * first. onUpdateError receives the SDK's code and message as given. Both run from the main
     * looper's message queue, so they may touch UI state directly.
     */
    public interface ResultCallback<T> {
        void onDataList(List<T> data);
        void onUpdateError(int errorCode, String message);
    }

    /**
     * Shared by both dispatch helpers and bound to the main looper. Each posted Runnable therefore
     * runs on the UI thread, and results are delivered in the order they were posted. It is
     * created once when the class loads and is never replaced.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Hands the list to the main thread without copying it, so the caller gets the same reference
     * the SDK passed, or null in the empty case. A null callback returns before anything is
     * posted, so no message is queued.
     */
    private static <T> void dispatchList(final List<T> data, final ResultCallback<T> callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This runs later, from the queue, and never inline. Even if the SDK answers
                // synchronously, the request method has already returned before the caller sees
                // any data.
                callback.onDataList(data);
            }
        });
    }

    /**
     * The raw ResultCallback type lets one helper serve callbacks of every element type, because
     * onUpdateError does not depend on T. Unlike dispatchList, this helper posts even when
     * callback is null and checks for null inside the Runnable. A null callback therefore still
     * costs one empty main-thread message.
     */
    private static void dispatchError(final int errorCode, final String message, final ResultCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onUpdateError(errorCode, message);
                }
            }
        });
    }

    /**
     * 订阅推送请求
     * @param subscriptionPushParamsList 订阅推送参数列表
     * @param callback 回调
     */
    public static void subscribePush(List<QuoteClient.PushParams> subscriptionPushParamsList,
                                     final ResultCallback<String> callback) {
        // Subscription acknowledgements come back as strings and are delivered through the same
        // adapter as the data requests. The subscription list is forwarded as the same reference,
        // without any check here.
        QuoteNetManager.getQuoteClient().requestAddingSubscriptionPush(subscriptionPushParamsList, new Updatable<String>() {
            // page and search are dropped here because ResultCallback has no parameters for them.
            // Callers that need paging cannot get it through this wrapper.
            @Override
            public void onUpdateDataList(List<String> pushInfos, int page, String search) {
                dispatchList(pushInfos, callback);
            }

            @Override
            public void onUpdateEmptyList(String message) {
                // The SDK's message for the empty case is discarded, so the caller can only tell
                // "empty" from the null list, not why it was empty.
                dispatchList(null, callback);
            }

            @Override
            public void onUpdateError(int errorCode, String msg) {
                // Error code and message are passed through untouched. No retry or translation
                // happens, so callers see SDK error codes directly.
                dispatchError(errorCode, msg, callback);
            }
        });
    }

    /**
     * AH股排名请求
     * @param type  AH分类
     * @param fields  字段列表
     * @param sortParams  排序参数
     * @param callback 回调
     */
    public static void getAhSymbolRanking(QuoteClient.AhType type,
                                          List<Field> fields,
                                          QuoteClient.SortParams sortParams,
                                          final ResultCallback<AhInfo> callback) {
        // Forwards type, fields and sortParams unchanged and in the same order. This method adds
        // no defaults and no validation, so null arguments reach the client as given.
        QuoteNetManager.getQuoteClient().requestAhSymbolRanking(type,
                fields, sortParams, new Updatable<AhInfo>() {
                    @Override
                    public void onUpdateDataList(List<AhInfo> ahInfos, int page, String search) {
                        dispatchList(ahInfos, callback);
                    }

                    @Override
                    public void onUpdateEmptyList(String message) {
                        dispatchList(null, callback);
                    }

                    @Override
                    public void onUpdateError(int errorCode, String msg) {
                        // Errors from the ranking request follow the same path as every other
                        // wrapped call: one post to the main thread, then onUpdateError.
                        dispatchError(errorCode, msg, callback);
                    }
                });
    }

    /**
     * 经纪商信息列表请求
     * @param callback 回调
     */
    public static void getBrokerInfoList(final ResultCallback<BrokerInfo> callback){
        // The callback is the only argument, so every call issues the same request. Repeated calls
        // queue separate deliveries, one per response.
        QuoteNetManager.getQuoteClient().requestBrokerInfoList(new Updatable<BrokerInfo>() {
            @Override
            public void onUpdateDataList(List<BrokerInfo> data, int page, String search) {
                dispatchList(data, callback);
            }

            @Override
            public void onUpdateEmptyList(String message) {
                dispatchList(null, callback);
            }

            @Override
            public void onUpdateError(int errorCode, String msg) {
                dispatchError(errorCode, msg, callback);
            }
        });
    }

    /**
     * 经纪商队列请求
     * @param symbols 标的列表
     * @param callback 回调
     */
    public static void getBrokerQueueList(List<SimpleStock> symbols,
                                          final ResultCallback<BrokerQueue> callback) {
        // symbols is forwarded as the same list reference. The BrokerQueue entries are delivered
        // in whatever order the SDK returns them, and this method does not match them back to the
        // requested symbols.
        QuoteNetManager.getQuoteClient().requestBrokerQueueList(symbols, new Updatable<BrokerQueue>() {
            @Override
            public void onUpdateDataList(List<BrokerQueue> data, int page, String search) {
                dispatchList(data, callback);
            }

            @Override
            public void onUpdateEmptyList(String message) {
                dispatchList(null, callback);
            }

            @Override
            public void onUpdateError(int errorCode, String msg) {
                dispatchError(errorCode, msg, callback);
            }
        });
    }

    /**
     * k线组请求
     * @param symbol 目标标的
     * @param klineParams K线参数
     * @param rangeType 请求范围类型
     * @param callback 回调
     */
    public static void getCandleStickSet(SimpleStock symbol,
                                         QuoteClient.KlineParams klineParams,
                                         QuoteClient.RangeType rangeType,
                                         final ResultCallback<CandleStickSet> callback) {
        // Forwards symbol, klineParams and rangeType unchanged. The result type is a list of
        // CandleStickSet, so even a single-symbol request arrives as a list that the caller has to
        // index.
        QuoteNetManager.getQuoteClient().requestCandleStick(symbol, klineParams, rangeType, new Updatable<CandleStickSet>() {
            @Override
            public void onUpdateDataList(List<CandleStickSet> data, int page, String search) {
                dispatchList(data, callback);
            }

            @Override
            public void onUpdateEmptyList(String message) {
                dispatchList(null, callback);
            }

            @Override
            public void onUpdateError(int errorCode, String msg) {
                dispatchError(errorCode, msg, callback);
            }
        });
    }


    /**
     * 资金流请求
     * @param symbol 目标标的
     * @param capitalTickCycle 数据周期
     * @param callback 回调
     */
    public static void getCapitalTickStatistics(SimpleStock symbol,
                                                CapitalTickCycle capitalTickCycle,
                                                final ResultCallback<CapitalTickStatistics> callback) {
        // Forwards symbol and capitalTickCycle to the client's capital-tick statistics call
        // without checking either value.
        QuoteNetManager.getQuoteClient().requestCapitalTickStatistics(symbol, capitalTickCycle, new Updatable<CapitalTickStatistics>() {
            @Override
            public void onUpdateDataList(List<CapitalTickStatistics> data, int page, String search) {
                dispatchList(data, callback);
            }

            @Override
            public void onUpdateEmptyList(String message) {
                dispatchList(null, callback);
            }

            @Override
            public void onUpdateError(int errorCode, String msg) {
                dispatchError(errorCode, msg, callback);
            }
        });
    }

    /**
     * 成分股请求
     * @param fields 交易品种字段
     * @param parentSymbol 父symbol
     * @param sortParams 排序参数
     * @param callback 回调
     */
    public static void getConstituentStockRanking(List<Field> fields,
                                                  SimpleStock parentSymbol,
                                                  QuoteClient.SortParams sortParams,
                                                  final ResultCallback<Quotation> callback) {
        // The argument order differs from the other ranking wrappers: fields comes first, then
        // parentSymbol, then sortParams. This matches the client method it calls, so a reordering
        // here must follow the client signature.
        QuoteNetManager.getQuoteClient().requestConstituentStockRanking(fields, parentSymbol, sortParams, new Updatable<Quotation>() {
            @Override
            public void onUpdateDataList(List<Quotation> data, int page, String search) {
                dispatchList(data, callback);
            }

            @Override
            public void onUpdateEmptyList(String message) {
                dispatchList(null, callback);
            }

            @Override
            public void onUpdateError(int errorCode, String msg) {
                dispatchError(errorCode, msg, callback);
            }
        });
    }

    /**
     * 近期逐笔，分笔列表请求
     * @param symbol 目标标的
     * @param tickType 数据类型（未使用）
     * @param tickDate 查询日期
     * @param endIndex 结束
     * @param sliceSize 数量
     * @param isDescending 是否按逆序排列
     * @param callback 回调
     */
    public static void getLatestTickList(SimpleStock symbol,
                                         QuoteClient.TickType tickType,
                                         String tickDate,
                                         int endIndex,
                                         int sliceSize,
                                         boolean isDescending,
                                         final ResultCallback<TickSet> callback) {
        // Passes symbol, tickDate, endIndex, sliceSize and isDescending in that order. endIndex
        // and sliceSize are not range-checked here, so zero or negative values go to the client as
        // they are.
        QuoteNetManager.getQuoteClient().requestLatestTickList(symbol,tickDate,endIndex,sliceSize,isDescending,
                new Updatable<TickSet>() {
                    @Override
                    public void onUpdateDataList(List<TickSet> data, int page, String search) {
                        dispatchList(data, callback);
                    }

                    @Override
                    public void onUpdateEmptyList(String message) {
                        dispatchList(null, callback);
                    }

                    @Override
                    public void onUpdateError(int errorCode, String msg) {
                        dispatchError(errorCode, msg, callback);
                    }
                });
    }

    /**
     * AH/ADR信息请求
     * @param symbol 目标标的
     * @param callback 回调
     */
    public static void getAhAdrInfo(SimpleStock symbol,
                                    final ResultCallback<AhAdr> callback) {
        // Queries by a single symbol, yet the reply is still delivered as a list, possibly null
        // when the SDK reports it empty.
        QuoteNetManager.getQuoteClient().requestQueryAhAdrInfoBy(symbol, new Updatable<AhAdr>() {
            @Override
            public void onUpdateDataList(List<AhAdr> data, int page, String search) {
                dispatchList(data, callback);
            }

            @Override
            public void onUpdateEmptyList(String message) {
                dispatchList(null, callback);
            }

            // As elsewhere, the SDK's error code and message are passed on unchanged and no retry
            // is made.
            @Override
            public void onUpdateError(int errorCode, String msg) {
                dispatchError(errorCode, msg, callback);
            }
        });
    }

    /**
     * 搜索请求
     * @param keyword 搜索关键字
     * @param callback 回调
     */
    public static void searchStocks(String keyword,
                                    final ResultCallback<SearchInfo> callback) {
        // Only the keyword varies between calls. The two null arguments and the fixed 100 are
        // passed the same way on every search, so callers cannot change them through this method.
        QuoteNetManager.getQuoteClient().requestSearching(keyword,null,null,100, new Updatable<SearchInfo>() {
            @Override
            public void onUpdateDataList(List<SearchInfo> data, int page, String search) {
                dispatchList(data, callback);
            }

            @Override
            public void onUpdateEmptyList(String message) {
                dispatchList(null, callback);
            }

            @Override
            public void onUpdateError(int errorCode, String msg) {
                dispatchError(errorCode, msg, callback);
            }
        });
    }


    /**
     * 股票行情指标请求
     * @param fields 字段列表
     * @param symbols 股票列表
     * @param callback 回调
     */
    public static void getSymbolQuotation(List<Field> fields,
                                          List<SimpleStock> symbols,
                                          final ResultCallback<Quotation> callback) {
        // fields and symbols are forwarded in that order. The element type is Quotation, the same
        // type the ranking methods deliver, so one ResultCallback<Quotation> implementation can
        // serve any of them.
        QuoteNetManager.getQuoteClient().requestSymbolQuotation(fields,symbols, new Updatable<Quotation>() {
            @Override
            public void onUpdateDataList(List<Quotation> data, int page, String search) {
                dispatchList(data, callback);
            }

            @Override
            public void onUpdateEmptyList(String message) {
                dispatchList(null, callback);
            }

            @Override
            public void onUpdateError(int errorCode, String msg) {
                dispatchError(errorCode, msg, callback);
            }
        });
    }

    /**
     * 板块行情指标请求
     * @param fields 字段列表
     * @param blocks 板块列表
     * @param sortParams 排序参数
     * @param callback 回调
     */
    public static void getBlockSymbolRanking(List<Field> fields,
                                             String[] blocks,
                                             QuoteClient.SortParams sortParams,
                                             final ResultCallback<Quotation> callback) {
        // blocks is a String array, unlike the int market ids of getMarketSymbolRanking. It is
        // forwarded as the same array reference together with fields and sortParams.
        QuoteNetManager.getQuoteClient().requestSymbolRankingByBlock(fields, blocks, sortParams, new Updatable<Quotation>() {
            @Override
            public void onUpdateDataList(List<Quotation> data, int page, String search) {
                dispatchList(data, callback);
            }

            @Override
            public void onUpdateEmptyList(String message) {
                dispatchList(null, callback);
            }

            @Override
            public void onUpdateError(int errorCode, String msg) {
                dispatchError(errorCode, msg, callback);
            }
        });
    }

    /**
     * 交易市场行情指标请求
     * @param fields 字段列表
     * @param marketIds 市场标识列表
     * @param sortParams 排序参数
     * @param callback 回调
     */
    public static void getMarketSymbolRanking(List<Field> fields,
                                              int[] marketIds,
                                              QuoteClient.SortParams sortParams,
                                              final ResultCallback<Quotation> callback) {
        // marketIds goes to the client as the same int array reference. fields and sortParams are
        // forwarded unchanged in the order the client expects.
        QuoteNetManager.getQuoteClient().requestSymbolRankingByMarket(fields, marketIds,sortParams,
                new Updatable<Quotation>() {
                    @Override
                    public void onUpdateDataList(List<Quotation> data, int page, String search) {
                        dispatchList(data, callback);
                    }

                    @Override
                    public void onUpdateEmptyList(String message) {
                        dispatchList(null, callback);
                    }

                    @Override
                    public void onUpdateError(int errorCode, String msg) {
                        dispatchError(errorCode, msg, callback);
                    }
                });
    }

    /**
     * 当日资金流向请求
     * @param symbol 目标标的
     * @param callback 回调
     */
    public static void getTodayCapitalFlow(SimpleStock symbol, final ResultCallback<TodayCapitalFlow> callback) {
        // Forwards only the symbol, and the day is not an argument here. Each call yields one
        // delivery, either a list or null.
        QuoteNetManager.getQuoteClient().requestTodayCapitalFlow(symbol, new Updatable<TodayCapitalFlow>() {
            @Override
            public void onUpdateDataList(List<TodayCapitalFlow> data, int page, String search) {
                dispatchList(data, callback);
            }

            @Override
            public void onUpdateEmptyList(String message) {
                dispatchList(null, callback);
            }

            @Override
            public void onUpdateError(int errorCode, String msg) {
                dispatchError(errorCode, msg, callback);
            }
        });
    }

    /**
     * 市场交易时间请求，结果直接回调，不切换到主线程
     * @param marketId 市场标识列表
     * @param date 未使用，请求总是传 0
     * @param callback 回调
     */
    public static void getTradeTimes(int[] marketId, int date, final Updatable<TradeTime> callback) {
        // The caller's Updatable is passed directly, so it also receives onUpdateEmptyList's
        // message and the page and search values that the other wrappers drop.
        QuoteNetManager.getQuoteClient().requestTradeTime(marketId, 0, callback);
    }

    /**
     * 分时线数据请求
     * @param symbol 目标标的
     * @param startDate 查询日期
     * @param dayCount 查询数量
     * @param tickType 分时类型
     * @param callback 回调
     */
    public static void getTrendDays(SimpleStock symbol,
                                    String startDate,
                                    int dayCount,
                                    QuoteClient.UsTickType tickType,
                                    final ResultCallback<TrendDaySet> callback) {
        // Forwards symbol, startDate, dayCount and tickType in that order. dayCount is not
        // range-checked, so zero or negative counts reach the client unchanged.
        QuoteNetManager.getQuoteClient().requestTrend(symbol, startDate, dayCount, tickType,
                new Updatable<TrendDaySet>() {
                    @Override
                    public void onUpdateDataList(List<TrendDaySet> data, int page, String search) {
                        dispatchList(data, callback);
                    }

                    @Override
                    public void onUpdateEmptyList(String message) {
                        dispatchList(null, callback);
                    }

                    @Override
                    public void onUpdateError(int errorCode, String msg) {
                        dispatchError(errorCode, msg, callback);
                    }
                });
    }

    /**
     * 单一标的牛熊证行情指标请求
     * @param symbol 目标标的
     * @param warrantTypeList 窝轮类型列表
     * @param fields 请求的字段列表
     * @param sortParams 排序参数
     * @param callback 回调
     */
    public static void getWarrantBullBearRanking(SimpleStock symbol,
                                                 List<QuoteClient.WarrantType> warrantTypeList,
                                                 List<Field> fields,
                                                 QuoteClient.SortParams sortParams,
                                                 final ResultCallback<Quotation> callback) {
        // Forwards symbol, warrantTypeList, fields and sortParams unchanged. The delivered
        // Quotation list keeps the order in which the SDK returns it.
        QuoteNetManager.getQuoteClient().requestWarrantBullBearSymbolRankingList(symbol,warrantTypeList,
                fields,sortParams,new Updatable<Quotation>() {
                    @Override
                    public void onUpdateDataList(List<Quotation> data, int page, String search) {
                        dispatchList(data, callback);
                    }

                    @Override
                    public void onUpdateEmptyList(String message) {
                        dispatchList(null, callback);
                    }

                    @Override
                    public void onUpdateError(int errorCode, String msg) {
                        dispatchError(errorCode, msg, callback);
                    }
                });
    }

}
