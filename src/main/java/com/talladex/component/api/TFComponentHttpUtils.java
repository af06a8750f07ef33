/*
 * Static entry points. Each one builds a request, turns it into an HttpParameter with a method and
 * body type, and runs it through a RepoAccess HTTP call whose handler reports to the given
 * callback. Three of them let a ValidatedGsonHandler parse a StandardHttpResponse and pass on only
 * its data. The card list instead receives the raw body through a DiscardHandler and parses it
 * with TFComponentUtils.parseCardList. Each accepts a null callback and passes on only the
 * exception message on failure.
 */
package com.talladex.component.api;

import android.content.Context;

import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.access.RepoType;
import com.talladex.base.http.adapter.HttpAdapter;
import com.talladex.base.http.handler.DiscardHandler;
import com.talladex.base.http.handler.ValidatedGsonHandler;
import com.talladex.base.http.parameter.HttpParameter;
import com.talladex.base.http.parameter.ParameterFactory;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.http.response.StandardHttpResponse;
import com.talladex.common.community.model.hot.TFHotTimelineResponse;
import com.talladex.common.trade.api.fund.FundPositionApi;
import com.talladex.common.trade.model.TFFundAssetResponse;
import com.talladex.component.model.CardDataVo;
import com.talladex.component.model.TFFundIncome;
import com.talladex.component.utils.TFComponentUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public class TFComponentHttpUtils {

    /**
     * path is the full URL given to PagedRequest, which adds the user headers and page values.
     * Sent as GET with map parameters.
     */
    public static void fetchHotTimeline(Context mContext, String path, int pageNum, int pageSize, ResponseCallback<TFHotTimelineResponse> callback) {
        PagedRequest request = new PagedRequest(path, pageNum, pageSize);
        HttpParameter parameter = ParameterFactory.getInstance(mContext).buildWithMethod(request, HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFHotTimelineResponse>>() {

            @Override
            protected void onSuccess(StandardHttpResponse<TFHotTimelineResponse> response) {
                if (callback != null) {
                    // Only the data part of the wrapped response reaches the caller.
                    callback.onSuccess(response.getData());
                }
            }

            @Override
            public Type getTypeClass() {
                // The anonymous TypeToken subclass keeps the full generic type, which type erasure
                // would otherwise hide. Gson needs it to build the nested response object.
                return new TypeToken<StandardHttpResponse<TFHotTimelineResponse>>() {}.getType();
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    // Callers get only the message string, which is null when the exception
                    // carries no message.
                    callback.onFailure(e.getMessage());
                }
            }
        }).build(parameter).execute();

    }

    /**
     * Queries a fund's interval prices through FundPriceRequest, sent as GET with map parameters.
     */
    public static void fetchFundIncome(Context mContext, String period, String productId, ResponseCallback<ArrayList<TFFundIncome>> callback) {
        FundPriceRequest request = new FundPriceRequest(period, productId);
        HttpParameter parameter = ParameterFactory.getInstance(mContext).buildWithMethod(request, HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFFundIncome>>>() {

            @Override
            protected void onSuccess(StandardHttpResponse<ArrayList<TFFundIncome>> response) {
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<ArrayList<TFFundIncome>>>() {}.getType();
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
     * The only call in this class sent as POST with a JSON body. The request is a FundPositionApi
     * built with no arguments.
     */
    public static void fetchFundAsset(Context mContext, ResponseCallback<TFFundAssetResponse> callback) {
        FundPositionApi request = new FundPositionApi();
        HttpParameter parameter = ParameterFactory.getInstance(mContext).buildWithMethod(request, HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFFundAssetResponse>>() {

            @Override
            protected void onSuccess(StandardHttpResponse<TFFundAssetResponse> response) {
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<TFFundAssetResponse>>() {}.getType();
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
     * type becomes the page number of CardListRequest, so type 3 asks for page=3.
     */
    public static void fetchCardList(Context mContext, int type, ResponseCallback<ArrayList<CardDataVo>> callback) {
        CardListRequest request = new CardListRequest(type);
        HttpParameter parameter = ParameterFactory.getInstance(mContext).buildWithMethod(request, HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        // DiscardHandler hands over the raw response string, so parsing is done here by
        // parseCardList rather than through a type token.
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new DiscardHandler(){

            @Override
            protected void onSuccess(String response) {
                if (callback != null) {
                    callback.onSuccess(TFComponentUtils.parseCardList(response));
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onFailure(e.getMessage());
                }
            }
        }).build(parameter).execute();
    }
}
