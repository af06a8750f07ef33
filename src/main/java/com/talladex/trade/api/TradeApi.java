/*
 * Wraps each trade and fund server call in a static method that turns its arguments into a request
 * object, has ParameterFactory build an HttpParameter with an HTTP method and body type, and runs
 * it through a RepoAccess HTTP pipeline. Each call attaches its own ValidatedGsonHandler whose
 * TypeToken gives Gson the full generic response type, so the data field can be parsed into the
 * type the callback expects. On success only the response's data is passed on, and on failure only
 * the exception's message. The class keeps no fields of its own, and every method accepts a null
 * callback, in which case the result is dropped.
 */
package com.talladex.trade.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.access.RepoType;
import com.talladex.base.http.adapter.HttpAdapter;
import com.talladex.base.http.handler.ValidatedGsonHandler;
import com.talladex.base.http.parameter.HttpParameter;
import com.talladex.base.http.parameter.ParameterFactory;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.http.response.StandardHttpResponse;
import com.talladex.common.trade.api.fund.FundPositionApi;
import com.talladex.common.trade.model.TFFundAssetResponse;
import com.talladex.trade.api.fund.CheckFileInfoRequest;
import com.talladex.trade.api.fund.CheckFileUrlRequest;
import com.talladex.trade.api.login.CheckRequest;
import com.talladex.trade.api.login.DeleteDeviceRequest;
import com.talladex.trade.api.login.ListDeviceRequest;
import com.talladex.trade.api.login.LoginRequest;
import com.talladex.trade.api.login.RenameDeviceRequest;
import com.talladex.trade.api.login.ReplaceDeviceRequest;
import com.talladex.trade.api.login.SendMsgRequest;
import com.talladex.trade.api.login.StatusRequest;
import com.talladex.trade.api.model.TFFundStatement;
import com.talladex.trade.api.model.TFTradeCheckResponse;
import com.talladex.trade.api.model.TFTradeDevice;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TradeApi {
    /**
     * Posts a ReplaceDeviceRequest built from the context and the four encryption strings as a map
     * body. Because the response type is raw, the data reaches the untyped callback with no
     * declared type.
     */
    public static void submitTradeRequest(Context context, String encryptType, String encryptedData, String amountCoefficient, String modulus, ResponseCallback responseCallback) {
        HttpParameter httpParameter = ParameterFactory.getInstance(context).buildWithMethod(new ReplaceDeviceRequest(context, encryptType, encryptedData, amountCoefficient, modulus), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.MAP);
        // The handler is attached before build takes the parameter, and execute starts the call.
        // Results come back only through the handler's onSuccess and onFailure.
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse>() {
            @Override
            public Type getTypeClass() {
                // An anonymous TypeToken subclass keeps the generic type at runtime, which a class
                // literal would lose to erasure. Here that type is the raw StandardHttpResponse.
                return new TypeToken<StandardHttpResponse>() {
                }.getType();
            }

            @Override
            protected void onSuccess(StandardHttpResponse standardHttpResponse) {
                // Without this check, a null callback would throw a NullPointerException inside
                // the handler, so callers may fire the request and ignore the outcome.
                if (responseCallback != null) {
                    // Only getData() is forwarded, so any other fields of the response envelope
                    // are not visible to the caller.
                    responseCallback.onSuccess(standardHttpResponse.getData());
                }
            }

            @Override
            public void onFailure(Exception exc) {
                if (responseCallback != null) {
                    // Only the message string reaches the caller. Throwable.getMessage() can
                    // return null, so callers must allow for a null error text.
                    responseCallback.onFailure(exc.getMessage());
                }
            }
        }).build(httpParameter).execute();
    }

    /**
     * Posts a FundPositionApi request as a JSON body, then hands the parsed TFFundAssetResponse
     * data to the callback.
     */
    public static void getFundAsset(Context context, ResponseCallback<TFFundAssetResponse> responseCallback) {
        HttpParameter httpParamter = ParameterFactory.getInstance(context).buildWithMethod(new FundPositionApi(), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFFundAssetResponse>>() {
            @Override
            public Type getTypeClass() {
                // The parameterized TypeToken lets Gson resolve the response's type parameter to
                // TFFundAssetResponse instead of leaving it generic.
                return new TypeToken<StandardHttpResponse<TFFundAssetResponse>>() {
                }.getType();
            }

            @Override
            protected void onSuccess(StandardHttpResponse<TFFundAssetResponse> standardHttpResponse) {
                if (responseCallback != null) {
                    responseCallback.onSuccess(standardHttpResponse.getData());
                }
            }

            @Override
            public void onFailure(Exception exc) {
                if (responseCallback != null) {
                    responseCallback.onFailure(exc.getMessage());
                }
            }
        }).build(httpParamter).execute();
    }

    /**
     * Posts a CheckFileInfoRequest built from year, month and option as JSON. No range check
     * happens here, so the three ints go to the request exactly as given.
     */
    public static void getFundStatements(Context context, int year, int month, int option, ResponseCallback<ArrayList<TFFundStatement>> responseCallback) {
        HttpParameter httpParamter = ParameterFactory.getInstance(context).buildWithMethod(new CheckFileInfoRequest(year, month, option), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFFundStatement>>>() {
            @Override
            public Type getTypeClass() {
                // Gson also needs the element type inside ArrayList. Without it, list items would
                // come back as generic maps rather than TFFundStatement objects.
                return new TypeToken<StandardHttpResponse<ArrayList<TFFundStatement>>>() {
                }.getType();
            }

            @Override
            protected void onSuccess(StandardHttpResponse<ArrayList<TFFundStatement>> standardHttpResponse) {
                if (responseCallback != null) {
                    responseCallback.onSuccess(standardHttpResponse.getData());
                }
            }

            @Override
            public void onFailure(Exception exc) {
                if (responseCallback != null) {
                    responseCallback.onFailure(exc.getMessage());
                }
            }
        }).build(httpParamter).execute();
    }

    /**
     * Posts a CheckFileUrlRequest wrapping str as a JSON body and delivers the response data as a
     * plain String.
     */
    public static void fetchFundInfo(Context context, String str, ResponseCallback<String> responseCallback) {
        HttpParameter httpParameter = ParameterFactory.getInstance(context).buildWithMethod(new CheckFileUrlRequest(str), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<String>>() {
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<String>>() {
                }.getType();
            }

            @Override
            protected void onSuccess(StandardHttpResponse<String> standardHttpResponse) {
                if (responseCallback != null) {
                    responseCallback.onSuccess(standardHttpResponse.getData());
                }
            }

            @Override
            public void onFailure(Exception exc) {
                if (responseCallback != null) {
                    responseCallback.onFailure(exc.getMessage());
                }
            }
        }).build(httpParameter).execute();
    }

    /**
     * Posts a StatusRequest built from the context and phone number as a map body. The result is a
     * boxed Boolean, so a caller that unboxes it directly would throw if it is null.
     */
    public static void checkTradeEnabled(Context context, String phoneNumber, ResponseCallback<Boolean> responseCallback) {
        HttpParameter httpParameter = ParameterFactory.getInstance(context).buildWithMethod(new StatusRequest(context, phoneNumber), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.MAP);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<Boolean>>() {
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<Boolean>>() {
                }.getType();
            }

            @Override
            protected void onSuccess(StandardHttpResponse<Boolean> standardHttpResponse) {
                if (responseCallback != null) {
                    responseCallback.onSuccess(standardHttpResponse.getData());
                }
            }

            @Override
            public void onFailure(Exception exc) {
                if (responseCallback != null) {
                    responseCallback.onFailure(exc.getMessage());
                }
            }
        }).build(httpParameter).execute();
    }

    /**
     * Posts a CheckRequest carrying the identity number, modulus, fund account, master fund code
     * and branch number as JSON. All five are Strings, so swapping any two still compiles and only
     * the request contents would be wrong.
     */
    public static void checkTrade(Context context, String identityNumber, String modulus, String fundAccount, String masterFundCode, String branchNumber, ResponseCallback<TFTradeCheckResponse> responseCallback) {
        HttpParameter httpParameter = ParameterFactory.getInstance(context).buildWithMethod(new CheckRequest(context, identityNumber, modulus, fundAccount, masterFundCode, branchNumber), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFTradeCheckResponse>>() {
            @Override
            public Type getTypeClass() {
                // Gson parses the data into TFTradeCheckResponse through this parameterized type.
                return new TypeToken<StandardHttpResponse<TFTradeCheckResponse>>() {
                }.getType();
            }

            @Override
            protected void onSuccess(StandardHttpResponse<TFTradeCheckResponse> standardHttpResponse) {
                if (responseCallback != null) {
                    responseCallback.onSuccess(standardHttpResponse.getData());
                }
            }

            @Override
            public void onFailure(Exception exc) {
                if (responseCallback != null) {
                    responseCallback.onFailure(exc.getMessage());
                }
            }
        }).build(httpParameter).execute();
    }

    /**
     * Sends a DeleteDeviceRequest for the given fund account using the DELETE method with a map
     * body. The response is raw, so the callback mainly signals success or failure.
     */
    public static void deleteTradeDevice(Context context, String fundAccount, ResponseCallback responseCallback) {
        HttpParameter httpParameter = ParameterFactory.getInstance(context).buildWithMethod(new DeleteDeviceRequest(fundAccount), HttpAdapter.RequestMethod.DELETE, HttpParameter.BodyType.MAP);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse>() {
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse>() {
                }.getType();
            }

            @Override
            protected void onSuccess(StandardHttpResponse standardHttpResponse) {
                if (responseCallback != null) {
                    responseCallback.onSuccess(standardHttpResponse.getData());
                }
            }

            @Override
            public void onFailure(Exception exc) {
                if (responseCallback != null) {
                    responseCallback.onFailure(exc.getMessage());
                }
            }
        }).build(httpParameter).execute();
    }

    public static void getTradeDevices(Context context, ResponseCallback<ArrayList<TFTradeDevice>> responseCallback) {
        // Uses GET with a map body type and a ListDeviceRequest that takes no arguments. The
        // device list comes back as the response data.
        HttpParameter httpParameter = ParameterFactory.getInstance(context).buildWithMethod(new ListDeviceRequest(), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFTradeDevice>>>() {
            @Override
            public Type getTypeClass() {
                // The nested ArrayList type parameter makes Gson build TFTradeDevice elements
                // instead of generic maps.
                return new TypeToken<StandardHttpResponse<ArrayList<TFTradeDevice>>>() {
                }.getType();
            }

            @Override
            protected void onSuccess(StandardHttpResponse<ArrayList<TFTradeDevice>> standardHttpResponse) {
                if (responseCallback != null) {
                    responseCallback.onSuccess(standardHttpResponse.getData());
                }
            }

            @Override
            public void onFailure(Exception exc) {
                if (responseCallback != null) {
                    responseCallback.onFailure(exc.getMessage());
                }
            }
        }).build(httpParameter).execute();
    }

    /**
     * Posts a RenameDeviceRequest built from alias and deviceId, in that order, as a map body. As
     * with the other raw-typed calls, the callback's data has no declared type.
     */
    public static void bindTradeDevice(Context context, String alias, String deviceId, ResponseCallback responseCallback) {
        HttpParameter httpParameter = ParameterFactory.getInstance(context).buildWithMethod(new RenameDeviceRequest(alias, deviceId), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.MAP);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse>() {
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse>() {
                }.getType();
            }

            @Override
            protected void onSuccess(StandardHttpResponse standardHttpResponse) {
                if (responseCallback != null) {
                    responseCallback.onSuccess(standardHttpResponse.getData());
                }
            }

            @Override
            public void onFailure(Exception exc) {
                if (responseCallback != null) {
                    responseCallback.onFailure(exc.getMessage());
                }
            }
        }).build(httpParameter).execute();
    }

    /**
     * Posts a LoginRequest from the context, identity info and modulus as JSON, then passes the
     * parsed TFSession to the callback. Nothing in this method stores the session, so keeping it
     * is up to the caller.
     */
    public static void loginSession(Context context, String identityInfo, String modulus, ResponseCallback<TFSession> responseCallback) {
        HttpParameter httpParamter = ParameterFactory.getInstance(context).buildWithMethod(new LoginRequest(context, identityInfo, modulus), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFSession>>() {
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<TFSession>>() {
                }.getType();
            }

            @Override
            protected void onSuccess(StandardHttpResponse<TFSession> standardHttpResponse) {
                if (responseCallback != null) {
                    // The session object is handed over as parsed, with no check that it is
                    // non-null.
                    responseCallback.onSuccess(standardHttpResponse.getData());
                }
            }

            @Override
            public void onFailure(Exception exc) {
                // Login failures reach the caller only as message text, so the failure cannot be
                // told apart by exception type here.
                if (responseCallback != null) {
                    responseCallback.onFailure(exc.getMessage());
                }
            }
        }).build(httpParamter).execute();
    }

    /**
     * Posts a SendMsgRequest from the context, trade id, guide id and trade status as a map body.
     * The three values are all Strings, so the compiler does not check their order.
     */
    public static void updateTradeInfo(Context context, String tradeId, String guideId, String tradeStatus, ResponseCallback responseCallback) {
        HttpParameter httpParameter = ParameterFactory.getInstance(context).buildWithMethod(new SendMsgRequest(context, tradeId, guideId, tradeStatus), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.MAP);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse>() {
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse>() {
                }.getType();
            }

            @Override
            protected void onSuccess(StandardHttpResponse standardHttpResponse) {
                if (responseCallback != null) {
                    // The raw data is forwarded exactly as the handler parsed it.
                    responseCallback.onSuccess(standardHttpResponse.getData());
                }
            }

            @Override
            public void onFailure(Exception exc) {
                // As in every method here, the exception is reduced to its message, so its type
                // and cause never reach the caller.
                if (responseCallback != null) {
                    responseCallback.onFailure(exc.getMessage());
                }
            }
        }).build(httpParameter).execute();
    }
}
