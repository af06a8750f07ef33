/*
 * Static entry points for the optional-stock operations. Every method follows the same three
 * steps. First it builds an OptionalRequest subclass and wraps it in an HttpParameter with a fixed
 * HTTP method and body type. Next it builds an HTTP RepoAccess whose ValidatedGsonHandler parses
 * the reply into a StandardHttpResponse of the expected type. Finally it calls execute(). On
 * success the callback receives only the response's data. On failure it receives only the
 * exception's message. Any callback may be null.
 */
package com.talladex.tfi_export_new_quote.optional.api;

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
import com.talladex.tfi_export_new_quote.optional.bean.DzAddGroupResponse;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OptionalStockApi {
    /**
     * The six values go to AddStockRequest in the same order, with marketCode before symbolFlag.
     * Mixing up the int arguments would still compile.
     */
    public static void addStock(Context context, int groupId, String stockCode, String stockName, int exchangeId, int marketCode, int symbolFlag, final ResponseCallback<List<DzOptionalStockGroup>> callback){
        // Sent as a PUT with the ONLYJSON body type. addStocksToGroup uses the same pair, while
        // addGroup uses PUT with plain JSON.
        HttpParameter p = ParameterFactory.getInstance(context).buildWithMethod(new AddStockRequest(groupId, stockCode, stockName, exchangeId, marketCode, symbolFlag), HttpAdapter.RequestMethod.PUT, HttpParameter.BodyType.ONLYJSON);
        RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<List<DzOptionalStockGroup>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<List<DzOptionalStockGroup>> bean) {
                        // Only getData() is forwarded. Any other fields of StandardHttpResponse
                        // are dropped, and a null callback simply ignores the result.
                        if(callback!=null) callback.onSuccess(bean.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        // The anonymous TypeToken subclass keeps the full generic type, so Gson
                        // can build a List of DzOptionalStockGroup. A raw class object would lose
                        // the element type.
                        return new TypeToken<StandardHttpResponse<List<DzOptionalStockGroup>>>() {}.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Only the message text reaches the caller. Throwable.getMessage() can be
                        // null, so callers may receive null here.
                        if(callback!=null) callback.onFailure(e.getMessage());
                    }
                }).build(p);
        // Nothing is sent until execute() is called. Building the RepoAccess alone has no effect
        // on the server.
        repoAccess.execute();
    }

    /**
     * Unlike every other method here, success yields a DzAddGroupResponse rather than the list of
     * groups.
     */
    public static void addGroup(Context context, String groupName, final ResponseCallback<DzAddGroupResponse> callback){
        // The body type is JSON, not ONLYJSON, although the method is PUT as in addStock.
        HttpParameter p = ParameterFactory.getInstance(context).buildWithMethod(new AddGroupRequest(groupName), HttpAdapter.RequestMethod.PUT, HttpParameter.BodyType.JSON);
        RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<DzAddGroupResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<DzAddGroupResponse> bean) {
                        if(callback!=null) callback.onSuccess(bean.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        // This type must match the handler's generic argument, or the parsed
                        // object would not fit onSuccess's parameter.
                        return new TypeToken<StandardHttpResponse<DzAddGroupResponse>>() {}.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(callback!=null) callback.onFailure(e.getMessage());
                    }
                }).build(p);
        repoAccess.execute();
    }

    /**
     * Sends all given stocks for groupId in one PUT with ONLYJSON, like addStock. The reply is
     * the server's group list.
     */
    public static void addStocksToGroup(Context context, int groupId, ArrayList<DzOptionalStock> stocks, final ResponseCallback<List<DzOptionalStockGroup>> callback){
        // The whole list is sent in one request, so the server accepts or rejects all of the
        // stocks together.
        HttpParameter p = ParameterFactory.getInstance(context).buildWithMethod(new com.talladex.tfi_export_new_quote.optional.api.AddStocksBatchRequest(groupId, stocks), HttpAdapter.RequestMethod.PUT, HttpParameter.BodyType.ONLYJSON);
        RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<List<DzOptionalStockGroup>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<List<DzOptionalStockGroup>> bean) {
                        // On success the caller gets the group list, the same shape as from
                        // addStock.
                        if(callback!=null) callback.onSuccess(bean.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<List<DzOptionalStockGroup>>>() {}.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(callback!=null) callback.onFailure(e.getMessage());
                    }
                }).build(p);
        repoAccess.execute();
    }

    /**
     * POSTs the stocks to delete as JSON. Success returns the server's group list.
     */
    public static void deleteStocks(Context context, List<DzOptionalStock> stocks, final ResponseCallback<List<DzOptionalStockGroup>> callback){
        // The method takes no group id, so only the stock list given to DeleteStocksRequest
        // describes what is deleted.
        HttpParameter p = ParameterFactory.getInstance(context).buildWithMethod(new com.talladex.tfi_export_new_quote.optional.api.DeleteStocksRequest(stocks), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<List<DzOptionalStockGroup>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<List<DzOptionalStockGroup>> bean) {
                        // The reply is the group list parsed as List of DzOptionalStockGroup,
                        // which lets the caller refresh its groups from the server's copy.
                        if(callback!=null) callback.onSuccess(bean.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<List<DzOptionalStockGroup>>>() {}.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(callback!=null) callback.onFailure(e.getMessage());
                    }
                }).build(p);
        repoAccess.execute();
    }

    /**
     * Of all the methods here, only this one uses HTTP DELETE.
     */
    public static void deleteGroup(Context context, int groupId, final ResponseCallback<List<DzOptionalStockGroup>> callback){
        // The body type is MAP rather than JSON, the same choice as getGroupList's GET.
        HttpParameter p = ParameterFactory.getInstance(context).buildWithMethod(new com.talladex.tfi_export_new_quote.optional.api.DeleteGroupRequest(groupId), HttpAdapter.RequestMethod.DELETE, HttpParameter.BodyType.MAP);
        RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<List<DzOptionalStockGroup>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<List<DzOptionalStockGroup>> bean) {
                        if(callback!=null) callback.onSuccess(bean.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<List<DzOptionalStockGroup>>>() {}.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(callback!=null) callback.onFailure(e.getMessage());
                    }
                }).build(p);
        repoAccess.execute();
    }

    /**
     * fromId, stocks and ids are passed to TransferGroupRequest in that order.
     */
    public static void moveStocks(Context context, int fromId, ArrayList<DzOptionalStock> stocks, ArrayList<Integer> ids, final ResponseCallback<List<DzOptionalStockGroup>> callback){
        // Sent as a POST with a JSON body. Success yields the group list, as with deleteStocks.
        HttpParameter p = ParameterFactory.getInstance(context).buildWithMethod(new com.talladex.tfi_export_new_quote.optional.api.TransferGroupRequest(fromId, stocks, ids), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<List<DzOptionalStockGroup>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<List<DzOptionalStockGroup>> bean) {
                        if(callback!=null) callback.onSuccess(bean.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<List<DzOptionalStockGroup>>>() {}.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(callback!=null) callback.onFailure(e.getMessage());
                    }
                }).build(p);
        repoAccess.execute();
    }

    /**
     * Takes no arguments besides the callback. GroupListRequest reads the customer id, token,
     * version, machine code and org from settings and config itself.
     */
    public static void getGroupList(Context context, final ResponseCallback<List<DzOptionalStockGroup>> callback){
        // GroupListRequest never calls putBody, so the MAP body is empty and every parameter
        // travels in the query string and headers.
        HttpParameter p = ParameterFactory.getInstance(context).buildWithMethod(new GroupListRequest(), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<List<DzOptionalStockGroup>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<List<DzOptionalStockGroup>> bean) {
                        // The caller receives the whole group list as parsed.
                        if(callback!=null) callback.onSuccess(bean.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<List<DzOptionalStockGroup>>>() {}.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(callback!=null) callback.onFailure(e.getMessage());
                    }
                }).build(p);
        repoAccess.execute();
    }

    /**
     * position is sent as the stock's groupPosition. SortStockRequest parses the stored customer id in
     * its constructor, so a missing or non-numeric id throws here before any request goes out.
     */
    public static void sortStock(Context context, int groupId, DzOptionalStock stock, int position, final ResponseCallback<List<DzOptionalStockGroup>> callback){
        // The SortStockRequest is built on this line, before the RepoAccess exists, so a
        // constructor exception propagates to the caller of sortStock rather than reaching the
        // failure callback.
        HttpParameter p = ParameterFactory.getInstance(context).buildWithMethod(new com.talladex.tfi_export_new_quote.optional.api.SortStockRequest(groupId, stock, position), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<List<DzOptionalStockGroup>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<List<DzOptionalStockGroup>> bean) {
                        // Success yields the group list, the same result type as sortGroups.
                        if(callback!=null) callback.onSuccess(bean.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<List<DzOptionalStockGroup>>>() {}.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(callback!=null) callback.onFailure(e.getMessage());
                    }
                }).build(p);
        repoAccess.execute();
    }

    /**
     * groupId and position are handed to SortGroupRequest unchanged. Success returns the server's group
     * list.
     */
    public static void sortGroups(Context context, int groupId, int position, final ResponseCallback<List<DzOptionalStockGroup>> callback){
        // Sent as a POST with a JSON body, the same pair used by sortStock.
        HttpParameter p = ParameterFactory.getInstance(context).buildWithMethod(new com.talladex.tfi_export_new_quote.optional.api.SortGroupRequest(groupId, position), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<List<DzOptionalStockGroup>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<List<DzOptionalStockGroup>> bean) {
                        // As in the other list-returning methods, only getData() is forwarded.
                        if(callback!=null) callback.onSuccess(bean.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<List<DzOptionalStockGroup>>>() {}.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(callback!=null) callback.onFailure(e.getMessage());
                    }
                }).build(p);
        repoAccess.execute();
    }
}
