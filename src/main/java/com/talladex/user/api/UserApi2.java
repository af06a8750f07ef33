/*
 * Static entry points for user-account network calls. Each method builds a request model, turns it
 * into an HttpParameter and runs it, then passes the outcome to a callback supplied by the caller.
 * Most calls go through ParameterFactory as JSON POSTs. They run on a RepoAccess HTTP pipeline
 * whose ValidatedGsonHandler parses the reply into a StandardHttpResponse of the type named in
 * getTypeClass. The avatar upload builds its parameter through toHttpParameter instead, and the
 * upgrade check uses TafNetwork with its own request and result types. The methods keep no state
 * between calls, and results arrive only through the callbacks.
 */
package com.talladex.user.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.access.RepoType;
import com.talladex.base.http.adapter.HttpAdapter;
import com.talladex.base.http.handler.ValidatedGsonHandler;
import com.talladex.base.http.parameter.HttpParameter;
import com.talladex.base.http.parameter.ParameterFactory;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.http.response.StandardHttpResponse;
import com.talladex.base.platform.DeviceInfo;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.user.model.TFAccountCancel;
import com.talladex.common.user.model.TFUserCheck;
import com.talladex.common.user.model.TFUserModel;
import com.talladex.user.api.model.CancelGetRequest;
import com.talladex.user.api.model.CancelRequest;
import com.talladex.user.api.model.CheckLoginRequest;
import com.talladex.user.api.model.InsertPushIdRequest;
import com.talladex.user.api.model.RegisterRequest;
import com.talladex.user.api.model.SignupRequest;
import com.talladex.user.api.model.UpdateRequest;
import com.talladex.user.api.model.UploadHeadImgRequest;
import com.talladex.user.api.taf.CheckUpgradeReq;
import com.talladex.user.api.taf.CheckUpgradeRequest;
import com.talladex.user.api.taf.CheckUpgradeResult;
import com.talladex.user.api.taf.CheckUpgradeRsp;
import com.talladex.user.api.taf.UpgradeListener;
import com.talladex.user.api.taf.UserBaseInfo;
import com.velrodor.taf.TAFManager;
import request.ApiRequest2;

import java.lang.reflect.Type;

/**
 * 用户相关网络请求
 */

public class UserApi2 {

    /**
     * Copies host, path, headers and bodies straight from the request. It fixes the method to POST
     * and the body type to FILE with a BINARY mime type, instead of the JSON body that
     * ParameterFactory builds for the other calls. uploadHeadImg gets its parameter here.
     */
    public static HttpParameter toHttpParameter(ApiRequest2 request) {
        return new HttpParameter.HttpParameterBuilder()
                .setHost(request.getServerAddress())
                .setPath(request.getPath())
                .putHeaders(request.externalHeaders())
                .setMethod(HttpAdapter.RequestMethod.POST)
                .setBodyType(HttpParameter.BodyType.FILE)
                .setMimeType(HttpParameter.MimeType.BINARY)
                .putBodies(request.externalBodies())
                .build();
    }

    /**
     * Callback used by signup in place of ResponseCallback. onFailure receives the exception's
     * message, which can be null when the exception carries none.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);
        void onFailure(String error);
    }

    /**
     * Asks the TAF service whether a newer app build exists and makes one listener call for each
     * reply it handles. onUpgradeAvailable fires only when the call succeeds, the result code is
     * 0, a response body is present and that body has a non-empty download URL. Every other path
     * calls onUpgradeNotAvailable. The listener is never null-checked, so it must be non-null.
     */
    public static void checkUpgrade(final Context context, final UpgradeListener listener) {
        UserBaseInfo baseInfo = new UserBaseInfo();
        baseInfo.guid = CommonUtils.getGuid();
        baseInfo.xua = TAFManager.getXUA(context);
        // Any exception from these lookups is swallowed so the check still runs. If getDeviceId
        // throws, the MAC lookup is skipped too, and both fields keep whatever UserBaseInfo's
        // constructor left in them.
        try {
            baseInfo.deviceID = DeviceInfo.getDeviceId(context);
            baseInfo.mac = DeviceInfo.getPlainMacAddress(context);
        } catch (Exception ignored) { }
        baseInfo.uid = "";

        CheckUpgradeReq req = new CheckUpgradeReq();
        req.baseInfo = baseInfo;

        CheckUpgradeRequest request = new CheckUpgradeRequest(context, req);
        // The result comes back through TafCallback.onResult rather than as a return value, so
        // checkUpgrade itself reports nothing.
        com.velrodor.taf.network.TafNetwork.getInstance(context).send(request, new com.velrodor.taf.network.TafCallback<CheckUpgradeResult>() {
            @Override
            public void onResult(com.velrodor.taf.network.TafRequest<CheckUpgradeResult> request, com.velrodor.taf.network.NetworkResponse<CheckUpgradeResult> response) {
                if (response.isSuccess()) {
                    CheckUpgradeResult result = response.result;
                    // A successful transport still needs code 0 from the service. Any other code
                    // is treated as no upgrade.
                    if (result.code == 0) {
                        CheckUpgradeRsp rsp = result.rsp;
                        if (rsp == null) {
                            listener.onUpgradeNotAvailable();
                        } else {
                            final String downloadUrl = rsp.downURL;
                            // TextUtils.isEmpty treats both null and "" as empty, so a response
                            // body without a download URL still counts as no upgrade.
                            if (TextUtils.isEmpty(downloadUrl)) {
                                listener.onUpgradeNotAvailable();
                            } else {
                                final String name = rsp.title;
                                final String note = rsp.upgradeInfo;
                                final String version = rsp.verName;
                                // Only upgradeType 1 marks the upgrade as forced. For example,
                                // upgradeType 0 or 2 gives forced = false.
                                final boolean forced = rsp.upgradeType == 1;
                                listener.onUpgradeAvailable(downloadUrl, name, note, version, forced);
                            }
                        }
                    } else {
                        listener.onUpgradeNotAvailable();
                    }
                } else {
                    listener.onUpgradeNotAvailable();
                }
            }
        });

    }


    /**
     * Posts the stored customer id, device guid and access token as JSON to checkLogin and hands
     * the parsed TFUserCheck to the callback. ValidatedGsonHandler decides whether a reply counts
     * as success or as failure.
     */
    public static void checkLogin(Context context, final ResponseCallback<TFUserCheck> callback) {
        CheckLoginRequest request = new CheckLoginRequest();
        // buildWithMethod turns the request's headers, bodies, path and address into a JSON POST.
        // The methods below follow the same pattern, except uploadHeadImg.
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(request, HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        // execute() starts the request. Results then reach the handler's onSuccess or onFailure
        // rather than the caller.
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUserCheck>>() {
            @Override
            protected void onSuccess(StandardHttpResponse<TFUserCheck> data) {
                // A null callback is allowed, and the result is then dropped.
                if (callback != null) {
                    callback.onSuccess(data.getData());
                }
            }

            // The anonymous TypeToken subclass keeps the full generic type
            // StandardHttpResponse<TFUserCheck>, which erasure would lose on a plain class
            // literal. Gson can then build the nested TFUserCheck.
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<TFUserCheck>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                if (callback != null) {
                    // getMessage() can be null, so the callback may receive null for exceptions
                    // without a message.
                    callback.onFailure(exception.getMessage());
                }

            }
        }).build(parameter).execute();
    }

    /**
     * Sends the new nickname, remark and password along with the auth headers. The handler uses
     * the raw StandardHttpResponse type, so getData() has no target type and reaches the callback
     * untyped.
     */
    public static void updateUser(Context context, String nickName, String remark, String pwd, final ResponseCallback callback) {
        UpdateRequest request = new UpdateRequest(nickName, remark, pwd);
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(request, HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse>() {

            @Override
            protected void onSuccess(StandardHttpResponse response) {
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                if (callback != null) {
                    callback.onFailure(exception.getMessage());
                }
            }
        }).build(parameter).execute();
    }

    /**
     * Reads the account-cancellation status for the stored customer and delivers it as a
     * TFAccountCancel. The request carries both the auth headers and the identity fields in its
     * body.
     */
    public static void getCancelStatus(Context context, final ResponseCallback<TFAccountCancel> callback) {
        CancelGetRequest request = new CancelGetRequest();
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(request, HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFAccountCancel>>() {
            @Override
            protected void onSuccess(StandardHttpResponse<TFAccountCancel> data) {
                if (callback != null) {
                    callback.onSuccess(data.getData());
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<TFAccountCancel>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                if (callback != null) {
                    callback.onFailure(exception.getMessage());
                }
            }
        }).build(parameter).execute();

    }

    /**
     * Posts to the cancel endpoint with the same headers and body fields as getCancelStatus. Like
     * updateUser, it parses into the raw response type.
     */
    public static void cancelAccount(Context context, final ResponseCallback callback) {
        CancelRequest request = new CancelRequest();
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(request, HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse>() {
            @Override
            protected void onSuccess(StandardHttpResponse response) {
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse>() {
                }.getType();
            }
            @Override
            public void onFailure(Exception exception) {
                if (callback != null) {
                    callback.onFailure(exception.getMessage());
                }
            }
        }).build(parameter).execute();
    }

    /**
     * Registers the push client id stored in AppSettings under gt_client_id for the stored
     * customer. The data is typed Object, so any JSON shape parses.
     */
    public static void insertPushId(Context context, final ResponseCallback<Object> callback) {
        InsertPushIdRequest request = new InsertPushIdRequest();
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(request, HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<Object>>() {
            @Override
            protected void onSuccess(StandardHttpResponse<Object> response) {

                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<Object>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                if (callback != null) {
                    callback.onFailure(exception.getMessage());
                }
            }
        }).build(parameter).execute();
    }

    /**
     * Exchanges a token for a TFUserModel. It reports through the local ResultCallback interface
     * rather than ResponseCallback.
     */
    public static void signup(Context context, String token, final ResultCallback<TFUserModel> callback) {
        SignupRequest request = new SignupRequest(token);
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(request, HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUserModel>>() {
            @Override
            protected void onSuccess(StandardHttpResponse<TFUserModel> response) {
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<TFUserModel>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                if (callback != null) {
                    callback.onFailure(exception.getMessage());
                }
            }
        }).build(parameter).execute();
    }

    /**
     * Uploads the image at filePath using the parameter from toHttpParameter. The request builds
     * its body at send time and leaves out the file entry when filePath is null or empty. The
     * reply data is a String.
     */
    public static void uploadHeadImg(Context context, String filePath, final ResponseCallback<String> callback) {
        UploadHeadImgRequest request = new UploadHeadImgRequest(filePath);
        HttpParameter parameter = toHttpParameter(request);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<String>>() {

            @Override
            protected void onSuccess(StandardHttpResponse<String> response) {
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<String>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                if (callback != null) {
                    callback.onFailure(exception.getMessage());
                }
            }
        }).build(parameter).execute();
    }

    /**
     * Sends the mobile number and code together with the device, version and org details, and
     * returns the resulting TFUserModel. The request sets no auth headers.
     */
    public static void register(Context context, String mobileNo, String code, final ResponseCallback<TFUserModel> callback) {
        RegisterRequest request = new RegisterRequest(mobileNo, code);
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(request, HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);

        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUserModel>>() {

            @Override
            protected void onSuccess(StandardHttpResponse<TFUserModel> data) {
                if (callback != null) {
                    callback.onSuccess(data.getData());
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<TFUserModel>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                if (callback != null) {
                    callback.onFailure(exception.getMessage());
                }
            }
        }).build(parameter).execute();
    }

}
