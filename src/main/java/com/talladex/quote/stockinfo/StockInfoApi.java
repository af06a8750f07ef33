/*
 * Fetches stock information over HTTP. Each method wraps a request object that builds its own path
 * and server address, sends it as a POST with a map body, and has Gson parse the reply into a
 * StandardHttpResponse envelope of the wanted type. Only the envelope's data reaches the caller's
 * onSuccess, and a failure reaches onFailure as the exception's message. A null callback is
 * allowed: the request is still sent and its outcome dropped. Brief and finance calls take a
 * market, which picks their server, while news, notices and reports take paging values instead.
 */
package com.talladex.quote.stockinfo;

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
import com.talladex.quote.stockinfo.api.NewsInfoApi;
import com.talladex.quote.stockinfo.api.NoticeInfoApi;
import com.talladex.quote.stockinfo.api.ReportInfoApi;
import com.talladex.quote.stockinfo.api.StockDetailApi;
import com.talladex.quote.stockinfo.api.StockFinanceApi;
import com.talladex.quote.stockinfo.model.TFStockBriefResponse;
import com.talladex.quote.stockinfo.model.TFStockFinanceResponse;
import com.talladex.quote.stockinfo.model.TFStockNewsInfo;
import com.talladex.quote.stockinfo.model.TFStockNoticeInfo;
import com.talladex.quote.stockinfo.model.TFStockReportInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StockInfoApi {

    /**
     * Requests one stock's quote detail. market and stockCode go into the query string that
     * StockDetailApi builds, not into the body map.
     */
    public static void fetchStockBrief(Context context, String market, String stockCode, final ResponseCallback<TFStockBriefResponse> callback) {
        // ParameterFactory turns the request object into an HttpParameter with POST and a map
        // body, the same shape all five methods use. build(parameter) then ties the handler below
        // to it.
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(new StockDetailApi(market, stockCode), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFStockBriefResponse>>() {
            @Override
            protected void onSuccess(StandardHttpResponse<TFStockBriefResponse> response) {
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }

            @Override
            public Type getTypeClass() {
                // An anonymous TypeToken subclass keeps the full generic type at runtime, which
                // Gson needs to build a TFStockBriefResponse inside the envelope rather than a
                // plain map.
                return new TypeToken<StandardHttpResponse<TFStockBriefResponse>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                // Only the message is passed on, so the caller gets a string, which can be null,
                // and never the exception itself.
                if (callback != null) {
                    callback.onFailure(exception.getMessage());
                }
            }
        }).build(parameter);

        // The request starts here, after the handler has been attached.
        access.execute();
    }

    /**
     * Same flow as fetchStockBrief, using StockFinanceApi and TFStockFinanceResponse; here too the
     * market decides the server.
     */
    public static void fetchStockFinance(Context context, String market, String stockCode, final ResponseCallback<TFStockFinanceResponse> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(new StockFinanceApi(market, stockCode), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFStockFinanceResponse>>() {
            @Override
            protected void onSuccess(StandardHttpResponse<TFStockFinanceResponse> response) {
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<TFStockFinanceResponse>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                if (callback != null) {
                    callback.onFailure(exception.getMessage());
                }
            }
        }).build(parameter);

        access.execute();
    }

    /**
     * Pages through news for a stock. startIndex and pageSize go unchanged into the query, so 0
     * and 20 give "...&pageSize=20&startIndex=0", and the data comes back as a list of
     * TFStockNewsInfo. These paged requests always go to the STOCK_MARKET_SERVER address.
     */
    public static void fetchNews(Context context, String stockCode, int startIndex, int pageSize, final ResponseCallback<ArrayList<TFStockNewsInfo>> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(new NewsInfoApi(stockCode, startIndex, pageSize), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFStockNewsInfo>>>() {
            @Override
            protected void onSuccess(StandardHttpResponse<ArrayList<TFStockNewsInfo>> response) {
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }

            @Override
            public Type getTypeClass() {
                // The list's element type must be named here: with a raw ArrayList, Gson could not
                // tell which class each item should become.
                return new TypeToken<StandardHttpResponse<ArrayList<TFStockNewsInfo>>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                if (callback != null) {
                    callback.onFailure(exception.getMessage());
                }
            }
        }).build(parameter);

        access.execute();
    }

    /**
     * Same paging flow as fetchNews, using NoticeInfoApi and returning TFStockNoticeInfo items.
     */
    public static void fetchNotices(Context context, String stockCode, int startIndex, int pageSize, final ResponseCallback<ArrayList<TFStockNoticeInfo>> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(new NoticeInfoApi(stockCode, startIndex, pageSize), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFStockNoticeInfo>>>() {
            @Override
            protected void onSuccess(StandardHttpResponse<ArrayList<TFStockNoticeInfo>> response) {
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<ArrayList<TFStockNoticeInfo>>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                if (callback != null) {
                    callback.onFailure(exception.getMessage());
                }
            }
        }).build(parameter);

        access.execute();
    }

    /**
     * Same paging flow as fetchNews, using ReportInfoApi and returning TFStockReportInfo items.
     */
    public static void fetchReports(Context context, String stockCode, int startIndex, int pageSize, final ResponseCallback<ArrayList<TFStockReportInfo>> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(new ReportInfoApi(stockCode, startIndex, pageSize), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFStockReportInfo>>>() {
            @Override
            protected void onSuccess(StandardHttpResponse<ArrayList<TFStockReportInfo>> response) {
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<ArrayList<TFStockReportInfo>>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                if (callback != null) {
                    callback.onFailure(exception.getMessage());
                }
            }
        }).build(parameter);

        access.execute();
    }

}
