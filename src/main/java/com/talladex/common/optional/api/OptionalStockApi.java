/*
 * Static entry points that run each optional-stock request. Every method builds one of the request
 * descriptors and turns it into an HttpParameter with a chosen HTTP method and body encoding. It
 * then attaches a ValidatedGsonHandler that names the Gson response type and executes a
 * RepoAccess. Delete and the two fetches use DELETE or GET with MAP bodies, while edit, upload and
 * sort send JSON over POST. Results reach the caller only through the callbacks, and failures are
 * reduced to the exception's message string.
 */
package com.talladex.common.optional.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.access.RepoType;
import com.talladex.base.http.adapter.HttpAdapter;
import com.talladex.base.http.handler.ValidatedGsonHandler;
import com.talladex.base.http.parameter.HttpParameter;
import com.talladex.base.http.parameter.ParameterFactory;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.http.response.StandardHttpResponse;
import com.talladex.common.optional.model.TFGroupApi;
import com.talladex.common.optional.model.TFOptionalStockGroup;

import java.lang.reflect.Type;
import java.util.List;

public class OptionalStockApi {

    /**
     * Deletes a group on the server. On success the callback gets back the same groupId that was
     * passed in, because the untyped StandardHttpResponse is never read for data. A null callback
     * makes the request fire-and-forget.
     */
    public static void deleteGroup(Context context, String groupId, GroupDeleteCallback callback) {
        GroupDeleteApi groupDeleteApi = new GroupDeleteApi(groupId);
        // GroupDeleteApi has already captured the headers and the body map by this point, so this
        // call only picks the DELETE method and the MAP body type.
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(groupDeleteApi,
                HttpAdapter.RequestMethod.DELETE, HttpParameter.BodyType.MAP);
        RepoAccess requestAccess = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse response) {
                        if (callback != null) {
                            callback.onSuccess(groupId);
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // The anonymous TypeToken subclass keeps the full generic type at runtime,
                        // which Gson needs to deserialize the response; this matters most for the
                        // parameterized types in the methods below.
                        return new TypeToken<StandardHttpResponse>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                })
                .build(parameter);
        requestAccess.execute();
    }

    /**
     * Downloads the stored optional-stock list and hands the data straight to the callback without
     * saving it; OptionalStockRefresher wraps this call when the result must be persisted.
     */
    public static void fetchOptionalStocks(Context context, OptionalStockCallback callback) {
        OptionalStockDownloadApi downloadApi = new OptionalStockDownloadApi();
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(downloadApi,
                HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess requestAccess = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<List<TFOptionalStock>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<List<TFOptionalStock>> response) {
                        // A null response ends here silently: neither onSuccess nor onFailure
                        // runs, so a caller waiting on the callback gets no signal.
                        if (response == null) return;
                        List<TFOptionalStock> stocks = response.getData();
                        callback.onSuccess(stocks);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<List<TFOptionalStock>>>(){}.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            // An exception whose message is null or empty is reported as
                            // OptionalStockDownloadApi.pullErrorMessage, so the caller always gets
                            // non-empty text. The other methods pass e.getMessage() through as is.
                            callback.onFailure(TextUtils.isEmpty(e.getMessage()) ? OptionalStockDownloadApi.pullErrorMessage :
                                    e.getMessage());
                        }
                    }
                })
                .build(parameter);
        requestAccess.execute();
    }

    /**
     * Sends the group's id, name and position as a JSON POST and passes the TFOptionalStockGroup
     * from the response data to the callback.
     */
    public static void editGroup(Context context, String groupId, String groupName, int position,
                                 GroupEditCallback callback) {
        GroupEditApi groupEditApi = new GroupEditApi(groupId, groupName, position);
        // JSON here, unlike the MAP body in deleteGroup; the position goes in as the Integer value
        // that GroupEditApi stored.
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(groupEditApi,
                HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        RepoAccess requestAccess = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFOptionalStockGroup>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFOptionalStockGroup> response) {
                        if (callback != null) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<TFOptionalStockGroup>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                })
                .build(parameter);
        requestAccess.execute();
    }

    /**
     * Fetches all groups via GET. The identifying values ride in the query string that
     * GroupListApi builds, and the deserialized list goes to the callback unchanged.
     */
    public static void fetchGroups(Context context, GroupListCallback callback) {
        GroupListApi groupListApi = new GroupListApi();
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(groupListApi,
                HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess requestAccess = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<List<TFOptionalStockGroup>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<List<TFOptionalStockGroup>> response) {
                        if (callback != null) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<List<TFOptionalStockGroup>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                })
                .build(parameter);
        requestAccess.execute();
    }

    /**
     * Uploads the stock list that OptionalStockUploadApi takes from OptionalStockManager when it
     * is constructed here. Success is reported as onSuccess(null), because the response is read
     * without a typed data field.
     */
    public static void uploadOptionalStocks(Context context, OptionalStockCallback callback) {
        OptionalStockUploadApi uploadApi = new OptionalStockUploadApi();
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(uploadApi,
                HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        RepoAccess requestAccess = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse response) {
                        if (callback != null) {
                            callback.onSuccess(null);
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
                            callback.onFailure(e.getMessage());
                        }
                    }
                })
                .build(parameter);
        requestAccess.execute();
    }

    /**
     * Uses the shared ResponseCallback rather than one of the interfaces below, and on success
     * passes null, since the response carries no typed data.
     */
    public static void sortGroups(Context context, List<TFGroupApi> params, ResponseCallback callback) {
        GroupSortApi groupSortApi = new GroupSortApi(params);
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(groupSortApi,
                HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        RepoAccess requestAccess = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse response) {
                        if (callback != null) {
                            callback.onSuccess(null);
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
                            callback.onFailure(e.getMessage());
                        }
                    }
                })
                .build(parameter);
        requestAccess.execute();
    }

    /**
     * Shared by download, upload and refresh: after a download, onSuccess gets the fetched list,
     * while after an upload it gets null.
     */
    public interface OptionalStockCallback {
        void onSuccess(List<TFOptionalStock> stocks);

        void onFailure(String message);
    }

    public interface GroupListCallback {
        void onSuccess(List<TFOptionalStockGroup> groups);

        void onFailure(String message);
    }

    public interface GroupEditCallback {
        void onSuccess(TFOptionalStockGroup group);

        void onFailure(String message);
    }

    /**
     * Like the other callbacks, failure delivers only the message string and never the exception
     * itself.
     */
    public interface GroupDeleteCallback {
        void onSuccess(String groupId);

        void onFailure(String message);
    }
}
