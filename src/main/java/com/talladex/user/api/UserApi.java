/*
 * Static helpers that each send one HTTP request and hand the data field of the parsed response to
 * a ResponseCallback. Every method builds a request object and turns it into an HttpParameter
 * through ParameterFactory with a map body. It then wraps that in an HTTP RepoAccess with a
 * ValidatedGsonHandler and executes it. In each handler, getTypeClass gives Gson the full generic
 * response type, onSuccess forwards obj.getData(), and onFailure forwards the exception message.
 * fetchUserDetail sends POST and the other four send GET. With a null callback the request still
 * runs, but its result is dropped.
 */
package com.talladex.user.api;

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
import com.talladex.common.user.model.TFCommunityOverView;
import com.talladex.common.user.model.TFCommunityUserModel;
import com.talladex.user.api.model.CheckFollowByIdRequest;
import com.talladex.user.api.model.CheckFollowRequest;
import com.talladex.user.api.model.DefaultRequest;
import com.talladex.user.api.model.FollowBatchRequest;
import com.talladex.user.api.model.OverviewRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class UserApi {

    /**
     * Posts the id in a FollowBatchRequest. The response is read as a raw StandardHttpResponse, so
     * the untyped callback receives data with no declared element type.
     */
    public static void fetchUserDetail(final Context context, final String id, final ResponseCallback callback) {
        final FollowBatchRequest fetchApi = new FollowBatchRequest(id);
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(fetchApi, HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.MAP);
        new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse obj) {
                        if (callback != null) {
                            callback.onSuccess(obj.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            // e.getMessage() may be null, and the callback receives it unchanged.
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter)
                .execute();
    }

    /**
     * Sends CheckFollowRequest, which takes no arguments, and passes on the Boolean data, which
     * stays null if the response has no data field.
     */
    public static void fetchBooleanFlag(final Context context, final ResponseCallback<Boolean> callback) {
        final CheckFollowRequest fetchApi = new CheckFollowRequest();
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(fetchApi, HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<Boolean>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<Boolean> obj) {
                        if (callback != null) {
                            callback.onSuccess(obj.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // The anonymous TypeToken subclass keeps the Boolean argument at runtime;
                        // a plain class literal would lose it to erasure, and data would not be
                        // read as Boolean.
                        return new TypeToken<StandardHttpResponse<Boolean>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter)
                .execute();
    }

    /**
     * Sends DefaultRequest and delivers data as a list whose elements are read as
     * TFCommunityUserModel, thanks to the nested type token below.
     */
    public static void fetchCommunityUsers(final Context context, final ResponseCallback<ArrayList<TFCommunityUserModel>> callback) {
        final DefaultRequest fetchApi = new DefaultRequest();
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(fetchApi, HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFCommunityUserModel>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<TFCommunityUserModel>> obj) {
                        if (callback != null) {
                            callback.onSuccess(obj.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<ArrayList<TFCommunityUserModel>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter)
                .execute();
    }

    /**
     * Sends OverviewRequest and delivers data read as a single TFCommunityOverView object.
     */
    public static void fetchCommunityOverview(final Context context, final ResponseCallback<TFCommunityOverView> callback) {
        final OverviewRequest fetchApi = new OverviewRequest();
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(fetchApi, HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFCommunityOverView>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFCommunityOverView> obj) {
                        if (callback != null) {
                            callback.onSuccess(obj.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<TFCommunityOverView>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter)
                .execute();
    }

    /**
     * type is the only input and goes into CheckFollowByIdRequest. The Integer data is passed on
     * as is, so a caller that unboxes it must expect null when the response lacks it.
     */
    public static void fetchCountByType(final Context context, int type, final ResponseCallback<Integer> callback) {
        final CheckFollowByIdRequest fetchApi = new CheckFollowByIdRequest(type);
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(fetchApi, HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<Integer>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<Integer> obj) {
                        if (callback != null) {
                            callback.onSuccess(obj.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<Integer>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter)
                .execute();
    }
}
