/*
 * Offers one static entry point per sim-trading server call, with no state shared between them.
 * Each method builds a request object and turns it into a POST HttpParameter through
 * ParameterFactory. It then runs that parameter with a new RepoAccess whose Gson handler is typed
 * to the call's response envelope. The handler passes either the exception message or the
 * envelope's data payload to the caller's ResponseCallback, which may be null. Every call sends a
 * JSON body except getOpenAccounts, which sends a map body and uses a validating handler with the
 * plain StandardHttpResponse envelope.
 */
package com.talladex.trade.simlua.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.access.RepoType;
import com.talladex.base.http.adapter.HttpAdapter;
import com.talladex.base.http.handler.GsonTypeHandler;
import com.talladex.base.http.handler.ValidatedGsonHandler;
import com.talladex.base.http.parameter.HttpParameter;
import com.talladex.base.http.parameter.ParameterFactory;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.http.response.SimCompetitionStandardHttpResponse;
import com.talladex.base.http.response.SimStandardHttpResponse;
import com.talladex.base.http.response.StandardHttpResponse;
import com.talladex.base.simlua.TFSimCompetitionResponse;
import com.talladex.base.simlua.TFTradeSimCompetitionListServer;
import com.talladex.trade.simlua.model.TFSimAccountOperateResponse;
import com.talladex.trade.simlua.model.TFSimCancelOrderResponse;
import com.talladex.trade.simlua.model.TFSimDealQueryResponse;
import com.talladex.trade.simlua.model.TFSimEnableNumResponse;
import com.talladex.trade.simlua.model.TFSimEntrustResponse;
import com.talladex.trade.simlua.model.TFSimHoldResponse;
import com.talladex.trade.simlua.model.TFSimMoneyQueryResponse;
import com.talladex.trade.simlua.model.TFSimOpenResponse;
import com.talladex.trade.simlua.model.TFSimOrderQueryResponse;
import com.talladex.trade.simlua.model.TFSimRankResponse;
import com.talladex.trade.simlua.model.TFTradeSimReset;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SimTradeApi {

    /**
     * Fetches the competition list for one sub transaction type. The reply is read as a
     * SimCompetitionStandardHttpResponse, the envelope also used by queryRank and the three reset
     * calls.
     */
    public static void queryCompetitionList(Context context, int subTransType, ResponseCallback<TFSimCompetitionResponse> callback) {
        // The request object supplies the path and body contents, and ParameterFactory pairs it
        // with POST and the JSON body type.
        HttpParameter getParameter = ParameterFactory.getInstance(context)
                .buildWithMethod(new TFTradeSimCompetitionListServer(subTransType), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        // A fresh builder is used per call: the type and handler are set before
        // build(getParameter) creates the access object, and execute() runs it.
        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new GsonTypeHandler<SimCompetitionStandardHttpResponse<TFSimCompetitionResponse>>() {

                    // The anonymous TypeToken subclass keeps the generic arguments that erasure
                    // would drop, so Gson knows which payload class sits inside the envelope.
                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<SimCompetitionStandardHttpResponse<TFSimCompetitionResponse>>() {
                        }.getType();
                    }

                    // Only the exception message reaches the callback, and it is null when the
                    // exception carries none; the exception type and stack are dropped here.
                    @Override
                    public void onFailure(Exception e) {
                        // The null check lets a caller pass no callback and still send the
                        // request.
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    // Only getData() is forwarded, so other fields of the envelope never reach the
                    // caller.
                    @Override
                    protected void onSuccess(SimCompetitionStandardHttpResponse<TFSimCompetitionResponse> simOpenResponseSimStandardHttpResponse) {
                        if (callback != null) {
                            callback.onSuccess(simOpenResponseSimStandardHttpResponse.getData());
                        }
                    }
                })
                .build(getParameter)
                .execute();
    }

    /**
     * Cancels an order. CancelOrderRequest takes contract before stcId, the reverse of this
     * method's parameter order, so keep the positions as written when editing either signature.
     */
    public static void cancelOrder(Context context, int subTransType,int stcId, int contract, ResponseCallback<TFSimCancelOrderResponse> callback) {
        HttpParameter getParameter = ParameterFactory.getInstance(context)
                .buildWithMethod(new CancelOrderRequest(subTransType, contract, stcId), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new GsonTypeHandler<SimStandardHttpResponse<TFSimCancelOrderResponse>>() {

                    // SimStandardHttpResponse is the envelope for eight calls here: cancel, funds,
                    // holdings, deals, enable-num, orders, account operation and entrust.
                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<SimStandardHttpResponse<TFSimCancelOrderResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(SimStandardHttpResponse<TFSimCancelOrderResponse> simOpenResponseSimStandardHttpResponse) {
                        if (callback != null) {
                            callback.onSuccess(simOpenResponseSimStandardHttpResponse.getData());
                        }
                    }
                })
                .build(getParameter)
                .execute();
    }

    /**
     * Lists the user's virtual accounts through AccountOpenRequest, which takes no arguments and
     * reads its identity from AppSettings.
     */
    public static void getOpenAccounts(Context context, ResponseCallback<ArrayList<TFSimOpenResponse>> callback) {
        HttpParameter getParameter = ParameterFactory.getInstance(context)
                .buildWithMethod(new AccountOpenRequest(), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.MAP);
        // This is the only call that sends BodyType.MAP and parses with ValidatedGsonHandler
        // instead of GsonTypeHandler; its callbacks are overridden the same way.
        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFSimOpenResponse>>>() {

                    @Override
                    public Type getTypeClass() {
                        // The token must spell out ArrayList<TFSimOpenResponse> in full so Gson
                        // builds each list element as a TFSimOpenResponse and not as a generic
                        // map.
                        return new TypeToken<StandardHttpResponse<ArrayList<TFSimOpenResponse>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<TFSimOpenResponse>> simOpenResponseSimStandardHttpResponse) {
                        if (callback != null) {
                            callback.onSuccess(simOpenResponseSimStandardHttpResponse.getData());
                        }
                    }
                })
                .build(getParameter)
                .execute();
    }

    /**
     * Queries funds. The arguments reach MoneyQueryRequest in the same order (stcId, subTransType,
     * currency), and the payload arrives as a TFSimMoneyQueryResponse.
     */
    public static void moneyQuery(Context context, int stcId,int subTransType,int currency, ResponseCallback<TFSimMoneyQueryResponse> callback) {
        HttpParameter getParameter = ParameterFactory.getInstance(context)
                .buildWithMethod(new MoneyQueryRequest(stcId,subTransType,currency), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new GsonTypeHandler<SimStandardHttpResponse<TFSimMoneyQueryResponse>>() {

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<SimStandardHttpResponse<TFSimMoneyQueryResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(SimStandardHttpResponse<TFSimMoneyQueryResponse> simOpenResponseSimStandardHttpResponse) {
                        if (callback != null) {
                            callback.onSuccess(simOpenResponseSimStandardHttpResponse.getData());
                        }
                    }
                })
                .build(getParameter)
                .execute();
    }

    /**
     * Queries holdings, passing subTransType, stcId, subCustId and asset through to
     * QueryHoldRequest in that order.
     */
    public static void holdQuery(Context context, int subTransType,int stcId,int subCustId, String asset, ResponseCallback<TFSimHoldResponse> callback) {
        // Here the caller supplies subCustId, whereas EntrustOrderRequest, MoneyQueryRequest and
        // OrderQueryRequest read it from the stored sim_account setting.
        HttpParameter getParameter = ParameterFactory.getInstance(context)
                .buildWithMethod(new QueryHoldRequest(subTransType,stcId,subCustId, asset), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new GsonTypeHandler<SimStandardHttpResponse<TFSimHoldResponse>>() {

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<SimStandardHttpResponse<TFSimHoldResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(SimStandardHttpResponse<TFSimHoldResponse> simOpenResponseSimStandardHttpResponse) {
                        if (callback != null) {
                            callback.onSuccess(simOpenResponseSimStandardHttpResponse.getData());
                        }
                    }
                })
                .build(getParameter)
                .execute();
    }

    /**
     * Queries deals for a date range; the two date strings go unchanged to QueryTradeRequest after
     * subTransType and stcId.
     */
    public static void queryDeal(Context context, int subTransType,int stcId, String startDate, String endDate, ResponseCallback<TFSimDealQueryResponse> callback) {
        HttpParameter getParameter = ParameterFactory.getInstance(context)
                .buildWithMethod(new QueryTradeRequest(subTransType, stcId, startDate, endDate), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new GsonTypeHandler<SimStandardHttpResponse<TFSimDealQueryResponse>>() {

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<SimStandardHttpResponse<TFSimDealQueryResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(SimStandardHttpResponse<TFSimDealQueryResponse> simOpenResponseSimStandardHttpResponse) {
                        if (callback != null) {
                            callback.onSuccess(simOpenResponseSimStandardHttpResponse.getData());
                        }
                    }
                })
                .build(getParameter)
                .execute();
    }

    /**
     * Fetches a TFSimEnableNumResponse by forwarding subTransType, stcId, subCustId, stockCode,
     * asset (a double) and contract to QueryTradeNumRequest in that order.
     */
    public static void queryEnableNum(Context context, int subTransType, int stcId, int subCustId, String stockCode, double asset, int contract, ResponseCallback<TFSimEnableNumResponse> callback) {
        HttpParameter getParameter = ParameterFactory.getInstance(context)
                .buildWithMethod(new QueryTradeNumRequest(subTransType, stcId,subCustId, stockCode, asset, contract), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new GsonTypeHandler<SimStandardHttpResponse<TFSimEnableNumResponse>>() {

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<SimStandardHttpResponse<TFSimEnableNumResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(SimStandardHttpResponse<TFSimEnableNumResponse> simOpenResponseSimStandardHttpResponse) {
                        if (callback != null) {
                            callback.onSuccess(simOpenResponseSimStandardHttpResponse.getData());
                        }
                    }
                })
                .build(getParameter)
                .execute();
    }

    /**
     * Queries orders. flag becomes OrderQueryRequest's actionIn and moves to the last position,
     * after stcId, subTransType and the two dates, and that request drops empty dates.
     */
    public static void orderQuery(Context context, int stcId, int subTransType, int flag, String startDate, String endDate, ResponseCallback<TFSimOrderQueryResponse> callback) {
        HttpParameter getParameter = ParameterFactory.getInstance(context)
                .buildWithMethod(new OrderQueryRequest(stcId, subTransType, startDate, endDate, flag), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new GsonTypeHandler<SimStandardHttpResponse<TFSimOrderQueryResponse>>() {

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<SimStandardHttpResponse<TFSimOrderQueryResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(SimStandardHttpResponse<TFSimOrderQueryResponse> simOpenResponseSimStandardHttpResponse) {
                        if (callback != null) {
                            callback.onSuccess(simOpenResponseSimStandardHttpResponse.getData());
                        }
                    }
                })
                .build(getParameter)
                .execute();
    }

    /**
     * Fetches rankings for one stcId through GetTransactionUser, read with the competition
     * envelope.
     */
    public static void queryRank(Context context, int stcId, ResponseCallback<TFSimRankResponse> callback) {
        HttpParameter getParameter = ParameterFactory.getInstance(context)
                .buildWithMethod(new GetTransactionUser(stcId), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new GsonTypeHandler<SimCompetitionStandardHttpResponse<TFSimRankResponse>>() {

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<SimCompetitionStandardHttpResponse<TFSimRankResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(SimCompetitionStandardHttpResponse<TFSimRankResponse> simOpenResponseSimCompetitionStandardHttpResponse) {
                        if (callback != null) {
                            callback.onSuccess(simOpenResponseSimCompetitionStandardHttpResponse.getData());
                        }
                    }
                })
                .build(getParameter)
                .execute();
    }

    /**
     * Runs an account operation; LoginRegistRequest is the only request here that receives the
     * Context, along with type and operate.
     */
    public static void operateAccount(Context context, int type, int operate, ResponseCallback<TFSimAccountOperateResponse> callback) {
        HttpParameter getParameter = ParameterFactory.getInstance(context)
                .buildWithMethod(new LoginRegistRequest(context,type, operate), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new GsonTypeHandler<SimStandardHttpResponse<TFSimAccountOperateResponse>>() {

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<SimStandardHttpResponse<TFSimAccountOperateResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(SimStandardHttpResponse<TFSimAccountOperateResponse> simOpenResponseSimAccountOperateResponseSimStandardHttpResponse) {
                        if (callback != null) {
                            callback.onSuccess(simOpenResponseSimAccountOperateResponseSimStandardHttpResponse.getData());
                        }
                    }
                })
                .build(getParameter)
                .execute();
    }

    /**
     * Places an order, with parameters mapped onto EntrustOrderRequest by position: flag becomes
     * trdId, quantity becomes qty, marketType becomes market and code becomes secuCode. For
     * example, orderEntrust(ctx, 1, 0, 3, 10.5, 100, 1, code, type, cb) sends trdID 3, qty 100 and
     * price 10.5 with bussId 0.
     */
    public static void orderEntrust(Context context, int subTransType, int stcId, int flag, double price, int quantity, int marketType, String code, String entrustType, ResponseCallback<TFSimEntrustResponse> callback) {
        HttpParameter getParameter = ParameterFactory.getInstance(context)
                .buildWithMethod(new EntrustOrderRequest(subTransType, stcId,flag,price,quantity,marketType,code,entrustType), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new GsonTypeHandler<SimStandardHttpResponse<TFSimEntrustResponse>>() {

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<SimStandardHttpResponse<TFSimEntrustResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(SimStandardHttpResponse<TFSimEntrustResponse> simOpenResponseSimStandardHttpResponse) {
                        if (callback != null) {
                            callback.onSuccess(simOpenResponseSimStandardHttpResponse.getData());
                        }
                    }
                })
                .build(getParameter)
                .execute();
    }

    /**
     * Sends GetRemainRestTimes and delivers its TFTradeSimReset payload. accountReset,
     * competitionReset and tradeSimReset differ only in the request object they send, and they
     * share the competition envelope and the response type.
     */
    public static void accountReset(Context context, ResponseCallback<TFTradeSimReset> callback) {
        HttpParameter getParameter = ParameterFactory.getInstance(context)
                .buildWithMethod(new GetRemainRestTimes(), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new GsonTypeHandler<SimCompetitionStandardHttpResponse<TFTradeSimReset>>() {

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<SimCompetitionStandardHttpResponse<TFTradeSimReset>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(SimCompetitionStandardHttpResponse<TFTradeSimReset> simOpenResponseSimCompetitionStandardHttpResponse) {
                        if (callback != null) {
                            callback.onSuccess(simOpenResponseSimCompetitionStandardHttpResponse.getData());
                        }
                    }
                })
                .build(getParameter)
                .execute();
    }

    /**
     * Same flow as accountReset, but sends ReduceRemainRestTimes.
     */
    public static void competitionReset(Context context, ResponseCallback<TFTradeSimReset> callback) {
        HttpParameter getParameter = ParameterFactory.getInstance(context)
                .buildWithMethod(new ReduceRemainRestTimes(), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new GsonTypeHandler<SimCompetitionStandardHttpResponse<TFTradeSimReset>>() {

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<SimCompetitionStandardHttpResponse<TFTradeSimReset>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(SimCompetitionStandardHttpResponse<TFTradeSimReset> simOpenResponseSimCompetitionStandardHttpResponse) {
                        if (callback != null) {
                            callback.onSuccess(simOpenResponseSimCompetitionStandardHttpResponse.getData());
                        }
                    }
                })
                .build(getParameter)
                .execute();
    }

    /**
     * Same flow as accountReset, but sends AddRemainRestTimesRequest; like the other two reset
     * calls it takes nothing beyond the context and callback.
     */
    public static void tradeSimReset(Context context, ResponseCallback<TFTradeSimReset> callback) {
        HttpParameter getParameter = ParameterFactory.getInstance(context)
                .buildWithMethod(new AddRemainRestTimesRequest(), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new GsonTypeHandler<SimCompetitionStandardHttpResponse<TFTradeSimReset>>() {

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<SimCompetitionStandardHttpResponse<TFTradeSimReset>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(SimCompetitionStandardHttpResponse<TFTradeSimReset> simResetResponse) {
                        if (callback != null) {
                            callback.onSuccess(simResetResponse.getData());
                        }
                    }
                })
                .build(getParameter)
                .execute();
    }
}
