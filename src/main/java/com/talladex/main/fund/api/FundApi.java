/*
 * Issues the fund screen's HTTP calls. Each static method builds an HttpParameter from a request
 * object through ParameterFactory, wraps it in an HTTP RepoAccess with a ValidatedGsonHandler, and
 * executes it. The handler parses the reply into a StandardHttpResponse envelope of the type given
 * by getTypeClass. It then passes only the envelope's getData() payload to the caller's
 * ResponseCallback, or the exception's message on failure. Every method drops the result when the
 * callback is null. Three calls send GET requests built from FundBaseRequest subclasses;
 * fetchOperateClassifys sends a POST built from FundAccountOpenRequest.
 */
package com.talladex.main.fund.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.access.RepoType;
import com.talladex.base.http.adapter.HttpAdapter;
import com.talladex.base.http.handler.ValidatedGsonHandler;
import com.talladex.base.http.parameter.HttpParameter;
import com.talladex.base.http.parameter.ParameterFactory;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.http.response.StandardHttpResponse;
import com.talladex.main.fund.api.model.FundAccountOpenRequest;
import com.talladex.main.fund.api.model.FundIncomeRequest;
import com.talladex.main.fund.api.model.FundJumpMuchRequest;
import com.talladex.main.fund.api.model.FundOperateClassifyRequest;
import com.talladex.main.fund.model.TFFundBusinessResponse;
import com.talladex.main.fund.model.TFFundIncomeResponse;
import com.talladex.main.fund.model.TFFundLogoGroup;
import com.talladex.main.fund.model.TFFundOpenResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FundApi {

    /**
     * Sends a FundIncomeRequest, so the query becomes classifyId=<classify>&productId=<id>; the id
     * is concatenated as text, so a null id goes out as the literal null.
     */
    public static void fetchFundIncome(Context context, int classify, String id, final ResponseCallback<TFFundIncomeResponse> callback) {
        HttpParameter parameter = ParameterFactory
                .getInstance(context)
                .buildWithMethod(new FundIncomeRequest(classify, id), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess.Builder builder = new RepoAccess.Builder();
        RepoAccess access = builder.setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFFundIncomeResponse>>() {
                    // Only the payload from getData() reaches the caller; the rest of the envelope
                    // is dropped here.
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFFundIncomeResponse> data) {
                        if (callback != null) {
                            callback.onSuccess(data.getData());
                        }
                    }

                    // Gson needs the full generic type to build the nested payload; the anonymous
                    // TypeToken subclass keeps StandardHttpResponse<TFFundIncomeResponse>, which a
                    // plain Class literal would erase.
                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<TFFundIncomeResponse>>() {
                        }.getType();
                    }

                    // getMessage() returns null for exceptions built without a message, so
                    // callbacks may receive a null error string.
                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        access.execute();
    }

    /**
     * Uses FundJumpMuchRequest, a GET to /api/fundOperateClassify/jumpmuch on the fund server, and
     * reads the payload as a list of TFFundLogoGroup.
     */
    public static void fetchLogoGroups(Context context, final ResponseCallback<ArrayList<TFFundLogoGroup>> callback) {
        HttpParameter parameter = ParameterFactory
                .getInstance(context)
                .buildWithMethod(new FundJumpMuchRequest(), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess.Builder builder = new RepoAccess.Builder();
        RepoAccess access = builder.setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFFundLogoGroup>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<TFFundLogoGroup>> data) {
                        if (callback != null) {
                            callback.onSuccess(data.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // Keeping the element type lets Gson build TFFundLogoGroup objects instead
                        // of generic maps inside the list.
                        return new TypeToken<StandardHttpResponse<ArrayList<TFFundLogoGroup>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        access.execute();
    }

    /**
     * Uses FundOperateClassifyRequest, a GET to /api/fundOperateClassify/listFundOpeClass; the
     * single TFFundBusinessResponse payload is what FundHomeFragment turns into rows.
     */
    public static void fetchBusiness(Context context,
                                     final ResponseCallback<TFFundBusinessResponse> callback) {
        HttpParameter parameter = ParameterFactory
                .getInstance(context)
                .buildWithMethod(new FundOperateClassifyRequest(), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess.Builder builder = new RepoAccess.Builder();
        RepoAccess access = builder.setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFFundBusinessResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFFundBusinessResponse> data) {
                        if (callback != null) {
                            callback.onSuccess(data.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<TFFundBusinessResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);

        access.execute();
    }

    /**
     * The request object here is FundAccountOpenRequest, sent as POST to api/fund/account/open on
     * the user server with a body map that nothing fills; the payload is read as a list of
     * TFFundOpenResponse.
     */
    public static void fetchOperateClassifys(Context context,
                                             final ResponseCallback<ArrayList<TFFundOpenResponse>> callback) {
        HttpParameter parameter = ParameterFactory
                .getInstance(context)
                .buildWithMethod(new FundAccountOpenRequest(), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.MAP);
        RepoAccess.Builder builder = new RepoAccess.Builder();
        RepoAccess access = builder.setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFFundOpenResponse>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<TFFundOpenResponse>> data) {
                        if (callback != null) {
                            callback.onSuccess(data.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<ArrayList<TFFundOpenResponse>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);

        access.execute();
    }
}
