/*
 * Wraps the level-2 quote backend requests in static methods that all follow the same pattern.
 * ParameterFactory turns a request-specific api object into an HttpParameter. That parameter is
 * then executed through an HTTP RepoAccess whose ValidatedGsonHandler parses the reply as a
 * StandardHttpResponse around the expected payload. On success only the unwrapped data is handed
 * on, and on failure only the exception message. Every request uses a MAP body; all but
 * submitOrder are GET. Callers pick the local Callback2 or the shared ResponseCallback, and
 * passing a null callback still sends the request but drops its result.
 */
package com.talladex.quote.level2;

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
import com.talladex.quote.level2.api.OrderApi;
import com.talladex.quote.level2.api.PacksApi;
import com.talladex.quote.level2.api.PowerApi;
import com.talladex.quote.level2.api.TokenApi;
import com.talladex.quote.level2.api.UserOrderApi;
import com.talladex.quote.level2.model.TFQuoteL2Order;
import com.talladex.quote.level2.model.TFQuoteL2OrderResponse;
import com.talladex.quote.level2.model.TFQuoteL2Pack;
import com.talladex.quote.level2.model.TFQuoteL2Response;
import com.talladex.quote.level2.model.TFQuoteL2Token;

import java.lang.reflect.Type;
import java.util.List;

/**
 * description：二级行情接口
 */
public class Level2Api {
    /**
     * Fetches the user's level-2 permissions; both Level2LoginManager and Level2Manager call this
     * from requestPowers and feed the data to their applyPowers.
     */
    public static void fetchPowers(Context context, final Callback2<TFQuoteL2Response> callback) {
        HttpParameter param = ParameterFactory.getInstance(context)
                .buildWithMethod(new PowerApi(), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        // The builder pipeline runs in the same order in every method here: choose the HTTP
        // repository, attach the parsing handler, bind the parameter, then execute.
        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFQuoteL2Response>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFQuoteL2Response> response) {
                        if (callback != null) {
                            // getData() is forwarded as is, so a reply with no data arrives as
                            // null; the managers treat a null response as having no permission.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // An anonymous TypeToken subclass keeps the full generic type at runtime;
                        // a plain class literal would lose the inner TFQuoteL2Response to erasure
                        // and Gson could not build the nested object.
                        return new TypeToken<StandardHttpResponse<TFQuoteL2Response>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            // Only the message crosses over, and Throwable.getMessage() may return
                            // null, so onFailure can receive null.
                            callback.onFailure(e.getMessage());
                        }
                    }
                })
                .build(param)
                .execute();

    }

    /**
     * 获取用户订单列表
     */
    public static void fetchOrder(Context context, String orderStatus, final ResponseCallback<TFQuoteL2OrderResponse> callback) {
        // orderStatus is handed to UserOrderApi, which decides how it appears in the GET request;
        // it is not checked here.
        HttpParameter param = ParameterFactory.getInstance(context)
                .buildWithMethod(new UserOrderApi(orderStatus),
                        HttpAdapter.RequestMethod.GET,
                        HttpParameter.BodyType.MAP);

        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFQuoteL2OrderResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFQuoteL2OrderResponse> response) {
                        if (callback != null) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // Same TypeToken reason as above, here for the order response payload.
                        return new TypeToken<StandardHttpResponse<TFQuoteL2OrderResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                })
                .build(param)
                .execute();

    }

    /**
     * 获取region的可选产品列表
     */
    public static void fetchPacks(Context context, String region, final ResponseCallback<List<TFQuoteL2Pack>> callback) {
        // region goes into PacksApi unchanged; a null or empty region is passed through to the
        // request.
        HttpParameter param = ParameterFactory.getInstance(context)
                .buildWithMethod(new PacksApi(region),
                        HttpAdapter.RequestMethod.GET,
                        HttpParameter.BodyType.MAP);

        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<List<TFQuoteL2Pack>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<List<TFQuoteL2Pack>> response) {
                        if (callback != null) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // The payload is a list, so the token must also carry the List element
                        // type; otherwise Gson would fill the list with generic maps instead of
                        // TFQuoteL2Pack objects.
                        return new TypeToken<StandardHttpResponse<List<TFQuoteL2Pack>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                })
                .build(param)
                .execute();

    }

    /**
     * Fetches the connection token; Level2LoginManager hands it to MarketApi.updateSession, while
     * Level2Manager hands it to QuoteNetManager.connect.
     */
    public static void fetchToken(Context context, final Callback2<TFQuoteL2Token> callback) {
        HttpParameter param = ParameterFactory.getInstance(context).buildWithMethod(
                new TokenApi(),
                HttpAdapter.RequestMethod.GET,
                HttpParameter.BodyType.MAP);

        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFQuoteL2Token>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFQuoteL2Token> response) {
                        if (callback != null) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<TFQuoteL2Token>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                })
                .build(param)
                .execute();

    }

    /**
     * 提交订单
     */
    public static void submitOrder(Context context, final int itemId, final ResponseCallback<TFQuoteL2Order> callback) {
        // The only POST here; itemId is given to OrderApi to identify the item being ordered.
        HttpParameter param = ParameterFactory.getInstance(context)
                .buildWithMethod(new OrderApi(itemId),
                        HttpAdapter.RequestMethod.POST,
                        HttpParameter.BodyType.MAP);
        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFQuoteL2Order>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFQuoteL2Order> response) {
                        if (callback != null) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // Same TypeToken reason, for the submitted order result.
                        return new TypeToken<StandardHttpResponse<TFQuoteL2Order>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                })
                .build(param)
                .execute();

    }

    /**
     * Callback used by fetchPowers and fetchToken; unlike ResponseCallback it reports failure as a
     * String (possibly null) instead of an exception.
     */
    public interface Callback2<T> {
        void onSuccess(T data);

        void onFailure(String msg);
    }

}
