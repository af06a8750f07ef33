/*
 * Gives static entry points for trade requests. These cover buyable and sellable quantities,
 * positions, assets, today's and historical orders and trades, and placing, modifying and
 * cancelling orders. Every method follows the same path. A request object is wrapped in a JSON
 * POST HttpParameter through ParameterFactory.getInstance(context). A RepoAccess built for HTTP
 * then runs it with an anonymous TradeResponseHandler, which passes either the reply's data
 * payload or the exception message to the caller's ResponseCallback. The class has no fields, so
 * its methods share no state here and need no call order.
 */
package com.talladex.tfi_export_new_trade;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.access.RepoType;
import com.talladex.base.http.adapter.HttpAdapter;
import com.talladex.base.http.parameter.HttpParameter;
import com.talladex.base.http.parameter.ParameterFactory;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.http.response.StandardHttpResponse;
import com.talladex.tfi_export_new_trade.api.AssetInfoRequest;
import com.talladex.tfi_export_new_trade.api.ClinchInfoRequest;
import com.talladex.tfi_export_new_trade.api.EntrustBsRequest;
import com.talladex.tfi_export_new_trade.api.EntrustRevokeRequest;
import com.talladex.tfi_export_new_trade.api.EntrustUpdateRequest;
import com.talladex.tfi_export_new_trade.api.HisEntrustRequest;
import com.talladex.tfi_export_new_trade.api.HisStockTurnoverRequest;
import com.talladex.tfi_export_new_trade.api.MaxBuyStockRequest;
import com.talladex.tfi_export_new_trade.api.MaxSellStockRequest;
import com.talladex.tfi_export_new_trade.api.StockPositionRequest;
import com.talladex.tfi_export_new_trade.api.TodayEntrustRequest;
import com.talladex.tfi_export_new_trade.api.TradeResponseHandler;
import com.talladex.tfi_export_new_trade.bean.AssetInfo;
import com.talladex.tfi_export_new_trade.bean.EnableBuy;
import com.talladex.tfi_export_new_trade.bean.EntrustResponse;
import com.talladex.tfi_export_new_trade.bean.OrderAmountRsp;
import com.talladex.tfi_export_new_trade.bean.QueryHistoryOrderInfoRsp;
import com.talladex.tfi_export_new_trade.bean.QueryHistoryTradeInfoRsp;
import com.talladex.tfi_export_new_trade.bean.QueryTodayOrderInfoRsp;
import com.talladex.tfi_export_new_trade.bean.QueryTodayTradeInfoRsp;
import com.talladex.tfi_export_new_trade.bean.StockPositionResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ExportTradeApi {


    /**
     * 查询最大买入股数
     *
     * @param context  上下文
     * @param query    请求报文 {@link MaxBuyStockRequest}
     * @param callback 请求回调
     */
    public static void queryEnableBuy(Context context, HashMap<String, Object> query, ResponseCallback<EnableBuy> callback) {
        // Request building runs before any handler exists, so an exception thrown here by
        // ParameterFactory or by the MaxBuyStockRequest constructor goes straight to the caller of
        // queryEnableBuy and never reaches callback.onFailure.
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(new MaxBuyStockRequest(query), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        // The chain sets HTTP as the repository type and attaches the handler, then
        // build(parameter) binds the request and execute() starts it; since the method returns
        // void, the caller sees the outcome only through callback.
        new RepoAccess
                .Builder()
                .setType(RepoType.HTTP)
                .setHandler(new TradeResponseHandler<StandardHttpResponse<EnableBuy>>() {
                    // Only response.getData() is passed on, not the StandardHttpResponse wrapper,
                    // so anything else the wrapper carries stays inside this handler.
                    @Override
                    protected void onSuccess(StandardHttpResponse<EnableBuy> response) {
                        // A null callback is accepted: the request is still built and executed,
                        // and both the success data and the failure message are simply dropped.
                        if (callback != null) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    // The anonymous TypeToken subclass keeps the full generic type
                    // StandardHttpResponse<EnableBuy> at runtime, which a Class literal cannot
                    // express because of erasure; it has to name the same type as the handler's
                    // type argument.
                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<EnableBuy>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Only the message text is forwarded, so the exception class and stack
                        // trace are lost here; for example, an exception created with message
                        // "timeout" arrives as the String "timeout", and one with no message
                        // arrives as null.
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter).execute();
    }

    /**
     * 查询股票持仓
     *
     * @param context  上下文
     * @param query    请求报文 {@link StockPositionRequest}
     * @param callback 请求回调
     */
    public static void queryStockPositions(Context context, HashMap<String, Object> query, ResponseCallback<ArrayList<StockPositionResponse>> callback) {
        // The caller's map goes into StockPositionRequest without any check here, and the result
        // is a list, so the callback is typed ArrayList<StockPositionResponse> rather than a
        // single object.
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(new StockPositionRequest(query), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess
                .Builder()
                .setType(RepoType.HTTP)
                .setHandler(new TradeResponseHandler<StandardHttpResponse<ArrayList<StockPositionResponse>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<StockPositionResponse>> response) {
                        if (callback != null) {
                            // getData() here is the whole list of positions; whatever it returns,
                            // including an empty list or null, goes to the callback unchanged by
                            // this method.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // The TypeToken nests two levels, so the element type
                        // StockPositionResponse is kept along with the wrapper and the list; a
                        // TypeToken naming only ArrayList would lose the element type.
                        return new TypeToken<StandardHttpResponse<ArrayList<StockPositionResponse>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter).execute();
    }

    /**
     * 查询最大卖出股数
     *
     * @param context  上下文
     * @param exchangeType 交易所类型
     * @param fundAccount  资金账号
     * @param stockCode    证券代码
     * @param callback     请求回调
     */
    public static void queryOrderAmount(Context context, String exchangeType, String fundAccount, String stockCode, ResponseCallback<OrderAmountRsp> callback) {
        // Unlike the map-based queries, this request is built from three separate Strings in the
        // order exchangeType, fundAccount, stockCode, which matches this method's parameters.
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(new MaxSellStockRequest(exchangeType, fundAccount, stockCode), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        // The reply's data is typed as a single OrderAmountRsp object, not a list, even though the
        // request holds three separate identifying Strings.
        new RepoAccess
                .Builder()
                .setType(RepoType.HTTP)
                .setHandler(new TradeResponseHandler<StandardHttpResponse<OrderAmountRsp>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<OrderAmountRsp> response) {
                        if (callback != null) {
                            // The callback gets the OrderAmountRsp from the data field; this
                            // method does not read or check any quantity inside it.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<OrderAmountRsp>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter).execute();
    }

    /**
     * 查询资产信息
     *
     * @param context  上下文
     * @param fundAccount  资金账号
     * @param toMoneyType  目标币种
     * @param exchangeType 交易所类型
     * @param callback     请求回调
     */
    public static void queryAssetInfo(Context context, String fundAccount, String toMoneyType, String exchangeType, ResponseCallback<AssetInfo> callback) {
        // The constructor gets exchangeType first, then fundAccount and toMoneyType, which is not
        // this method's parameter order. All three are Strings, so a swap on either side still
        // compiles and only shows up as wrong field values.
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(new AssetInfoRequest(exchangeType, fundAccount, toMoneyType), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        // The asset reply is typed as one AssetInfo object; the three Strings only shape the
        // request, and none of them is checked for null or empty before it is sent.
        new RepoAccess
                .Builder()
                .setType(RepoType.HTTP)
                .setHandler(new TradeResponseHandler<StandardHttpResponse<AssetInfo>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<AssetInfo> response) {
                        if (callback != null) {
                            // If the data field is absent and getData() returns null, the callback
                            // receives null through onSuccess rather than a failure.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<AssetInfo>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter).execute();
    }

    /**
     * 查询当日成交
     *
     * @param context  上下文
     * @param query    请求报文 {@link ClinchInfoRequest}
     * @param callback 请求回调
     */
    public static void queryTodayTrades(Context context, HashMap<String, Object> query, ResponseCallback<ArrayList<QueryTodayTradeInfoRsp>> callback) {
        // Today's fills use ClinchInfoRequest and decode to ArrayList<QueryTodayTradeInfoRsp>,
        // while queryHistoryTrades uses HisStockTurnoverRequest with QueryHistoryTradeInfoRsp
        // elements, so the two queries need separate callback types.
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(new ClinchInfoRequest(query), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess
                .Builder()
                .setType(RepoType.HTTP)
                .setHandler(new TradeResponseHandler<StandardHttpResponse<ArrayList<QueryTodayTradeInfoRsp>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<QueryTodayTradeInfoRsp>> response) {
                        if (callback != null) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // Each list-returning method repeats this double nesting with its own
                        // element type; changing the element class means changing the method
                        // signature, the handler's type argument and this TypeToken together.
                        return new TypeToken<StandardHttpResponse<ArrayList<QueryTodayTradeInfoRsp>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter).execute();
    }

    /**
     * 撤单
     *
     * @param context  上下文
     * @param query    请求报文 {@link EntrustRevokeRequest}
     * @param callback 请求回调
     */
    public static void cancelOrder(Context context, HashMap<String, Object> query, ResponseCallback<EntrustResponse> callback) {
        // The map is wrapped in EntrustRevokeRequest and passed on without any check here, so
        // which keys the cancel request needs is decided by that class and by the server, not by
        // this method.
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(new EntrustRevokeRequest(query), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess
                .Builder()
                .setType(RepoType.HTTP)
                .setHandler(new TradeResponseHandler<StandardHttpResponse<EntrustResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<EntrustResponse> response) {
                        if (callback != null) {
                            // The EntrustResponse is handed over as received; this method does not
                            // inspect it, so reading the outcome it reports is left to the caller.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<EntrustResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter).execute();
    }

    /**
     * 修改委托
     *
     * @param context  上下文
     * @param query    请求报文 {@link EntrustUpdateRequest}
     * @param callback 请求回调
     */
    public static void modifyOrder(Context context, HashMap<String, Object> query, ResponseCallback<EntrustResponse> callback) {
        // Built from EntrustUpdateRequest, as the Javadoc link states; the result type is the same
        // EntrustResponse as order cancellation, so one callback type serves both.
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(new EntrustUpdateRequest(query), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        // The request and handler are built for each call, so two modifyOrder calls in a row send
        // two independent requests, each with its own handler and callback.
        new RepoAccess
                .Builder()
                .setType(RepoType.HTTP)
                .setHandler(new TradeResponseHandler<StandardHttpResponse<EntrustResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<EntrustResponse> response) {
                        // Whatever getData() returns, including null, goes through onSuccess; this
                        // handler never turns an empty payload into a failure.
                        if (callback != null) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<EntrustResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter).execute();
    }

    /**
     * 查询当日委托
     *
     * @param context  上下文
     * @param query    请求报文 {@link TodayEntrustRequest}
     * @param callback 请求回调
     */
    public static void queryTodayOrders(Context context, HashMap<String, Object> query, ResponseCallback<ArrayList<QueryTodayOrderInfoRsp>> callback) {
        // Today's orders use TodayEntrustRequest and decode to QueryTodayOrderInfoRsp, while
        // queryHistoryOrders uses HisEntrustRequest with QueryHistoryOrderInfoRsp elements.
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(new TodayEntrustRequest(query), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess
                .Builder()
                .setType(RepoType.HTTP)
                .setHandler(new TradeResponseHandler<StandardHttpResponse<ArrayList<QueryTodayOrderInfoRsp>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<QueryTodayOrderInfoRsp>> response) {
                        if (callback != null) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<ArrayList<QueryTodayOrderInfoRsp>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter).execute();
    }

    /**
     * 委托提交
     *
     * @param context    上下文
     * @param entrustBs  买卖方向
     * @param orderInfo  委托信息
     * @param callback   请求回调
     */
    public static void placeOrder(Context context, String entrustBs, HashMap<String, Object> orderInfo, ResponseCallback<EntrustResponse> callback) {
        // EntrustBsRequest gets the buy/sell direction and the order map as separate arguments
        // rather than one map.
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(new EntrustBsRequest(entrustBs, orderInfo), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        // Neither entrustBs nor orderInfo is checked or changed here; both go to EntrustBsRequest
        // as given, and the reply decodes to the same EntrustResponse as cancelOrder and
        // modifyOrder.
        new RepoAccess
                .Builder()
                .setType(RepoType.HTTP)
                .setHandler(new TradeResponseHandler<StandardHttpResponse<EntrustResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<EntrustResponse> response) {
                        if (callback != null) {
                            // The callback gets the EntrustResponse from the data field; failures
                            // reach the caller only as message text through onFailure below.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<EntrustResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter).execute();
    }

    /**
     * 查询历史成交
     *
     * @param context  上下文
     * @param query    请求报文 {@link HisStockTurnoverRequest}
     * @param callback 请求回调
     */
    public static void queryHistoryTrades(Context context, HashMap<String, Object> query, ResponseCallback<ArrayList<QueryHistoryTradeInfoRsp>> callback) {
        // The history-trade map goes into HisStockTurnoverRequest without checks here; any
        // filtering keys it needs are passed through from the caller as they are.
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(new HisStockTurnoverRequest(query), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess
                .Builder()
                .setType(RepoType.HTTP)
                .setHandler(new TradeResponseHandler<StandardHttpResponse<ArrayList<QueryHistoryTradeInfoRsp>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<QueryHistoryTradeInfoRsp>> response) {
                        if (callback != null) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // The element type QueryHistoryTradeInfoRsp here must match the one in the
                        // handler's type argument and in the callback signature above.
                        return new TypeToken<StandardHttpResponse<ArrayList<QueryHistoryTradeInfoRsp>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter).execute();
    }

    /**
     * 查询历史委托
     *
     * @param context  上下文
     * @param query    请求报文 {@link HisEntrustRequest}
     * @param callback 请求回调
     */
    public static void queryHistoryOrders(Context context, HashMap<String, Object> query, ResponseCallback<ArrayList<QueryHistoryOrderInfoRsp>> callback) {
        // The history-order map goes into HisEntrustRequest; like the other map-based queries, it
        // is neither copied nor checked before the request is built.
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(new HisEntrustRequest(query), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess
                .Builder()
                .setType(RepoType.HTTP)
                .setHandler(new TradeResponseHandler<StandardHttpResponse<ArrayList<QueryHistoryOrderInfoRsp>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<QueryHistoryOrderInfoRsp>> response) {
                        if (callback != null) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // This TypeToken must stay in step with
                        // ResponseCallback<ArrayList<QueryHistoryOrderInfoRsp>> in the signature,
                        // since getTypeClass is how the handler is given the full generic reply
                        // type.
                        return new TypeToken<StandardHttpResponse<ArrayList<QueryHistoryOrderInfoRsp>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            // A failure is reported with the exception's message only; the caller
                            // cannot tell the exception type apart from the text.
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter).execute();
    }
}
