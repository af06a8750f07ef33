/*
 * Static helpers that each send one GET request for one kind of US-stock detail data and pass the
 * decoded payload to a ResponseCallback. Every method takes the same path. An endpoint object from
 * the api package becomes an HttpParameter through the context's ParameterFactory. A RepoAccess is
 * then built with an anonymous ValidatedGsonHandler for the matching StandardHttpResponse type,
 * and execute() starts the request. In the handler, getTypeClass supplies the full generic type
 * for parsing, onSuccess unwraps getData(), and onFailure forwards only the exception message. No
 * fields are kept, so the methods can be called in any order.
 */
package com.talladex.quote.usstockinfo;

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
import com.talladex.quote.usstockinfo.api.ArticleListApi;
import com.talladex.quote.usstockinfo.api.BalanceSheetApi;
import com.talladex.quote.usstockinfo.api.BriefApi;
import com.talladex.quote.usstockinfo.api.BusinessTimeListApi;
import com.talladex.quote.usstockinfo.api.DividendApi;
import com.talladex.quote.usstockinfo.api.EtfHoldingsApi;
import com.talladex.quote.usstockinfo.api.FlowMoreApi;
import com.talladex.quote.usstockinfo.api.FundDistributionApi;
import com.talladex.quote.usstockinfo.api.FundHoldingsApi;
import com.talladex.quote.usstockinfo.api.IndustryApi;
import com.talladex.quote.usstockinfo.api.MainBusinessApi;
import com.talladex.quote.usstockinfo.api.MainIndicatorsApi;
import com.talladex.quote.usstockinfo.api.MoneyFlowApi;
import com.talladex.quote.usstockinfo.api.NoticeApi;
import com.talladex.quote.usstockinfo.api.ProfitStatementApi;
import com.talladex.quote.usstockinfo.api.RealTimeFundsApi;
import com.talladex.quote.usstockinfo.api.ReportDateApi;
import com.talladex.quote.usstockinfo.api.ResearchReportApi;
import com.talladex.quote.usstockinfo.api.SharesStatisticByQuarterApi;
import com.talladex.quote.usstockinfo.api.SharesStatisticsApi;
import com.talladex.quote.usstockinfo.api.SplitMergeApi;
import com.talladex.quote.usstockinfo.model.TFUsArticleResponse;
import com.talladex.quote.usstockinfo.model.TFUsAssetResponse;
import com.talladex.quote.usstockinfo.model.TFUsBusiness;
import com.talladex.quote.usstockinfo.model.TFUsCashResponse;
import com.talladex.quote.usstockinfo.model.TFUsDividendResponse;
import com.talladex.quote.usstockinfo.model.TFUsEtfHoldResponse;
import com.talladex.quote.usstockinfo.model.TFUsFlowResponse;
import com.talladex.quote.usstockinfo.model.TFUsFundDistributionResponse;
import com.talladex.quote.usstockinfo.model.TFUsFundHoldResponse;
import com.talladex.quote.usstockinfo.model.TFUsIncomeResponse;
import com.talladex.quote.usstockinfo.model.TFUsIndustryResponse;
import com.talladex.quote.usstockinfo.model.TFUsInstitutional;
import com.talladex.quote.usstockinfo.model.TFUsInstitutionalInfoResponse;
import com.talladex.quote.usstockinfo.model.TFUsMainIndicatorsResponse;
import com.talladex.quote.usstockinfo.model.TFUsNoticeResponse;
import com.talladex.quote.usstockinfo.model.TFUsRealTimeFundResponse;
import com.talladex.quote.usstockinfo.model.TFUsReportResponse;
import com.talladex.quote.usstockinfo.model.TFUsSplitMergeResponse;
import com.talladex.quote.usstockinfo.model.TFUsStockBrief;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 美股详情相关接口
 */
public class UsStockInfoApi {

    /**
     * 根据SecuCode和Category查找对应的股票简介
     */
    public static void fetchStockBrief(final Context context, String secuCode,int category, final ResponseCallback<TFUsStockBrief> callback) {
        // BriefApi carries secuCode and category. buildWithMethod pairs it with GET and a MAP body
        // type, as every method in this class does. Because each method repeats this call,
        // changing the verb or body type in one method leaves the others untouched.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new BriefApi(secuCode,category), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        // RepoAccess reports back to this handler. Its generic argument and the TypeToken in
        // getTypeClass both name StandardHttpResponse<TFUsStockBrief>, and they must be changed
        // together if the model class changes.
        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUsStockBrief>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFUsStockBrief> response) {
                        // A null callback is allowed. The request still runs, but its result is
                        // dropped.
                        if(null != callback){
                            // Only the data part of the envelope reaches the caller. The
                            // StandardHttpResponse wrapper itself is not passed on.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // A TypeToken subclass is used because Java erases generic arguments at
                        // runtime. A plain class literal cannot express
                        // StandardHttpResponse<TFUsStockBrief>, so Gson would not know the
                        // payload's type.
                        return new TypeToken<StandardHttpResponse<TFUsStockBrief>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            // Only the message text crosses to the callback, so the exception type
                            // and stack trace are lost. Throwable.getMessage() can return null for
                            // an exception created without a message, so callers should accept a
                            // null string.
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        // execute() runs only after build(parameter) has attached the request parameters. A fresh
        // RepoAccess is created on every call, so nothing in this class is reused between
        // requests.
        repoAccess.execute();
    }

    /**
     * 美股公告
     */
    public static void fetchNotices(final Context context, String secuCode,int category, int pageSize, int pageNum, final ResponseCallback<TFUsNoticeResponse> callback) {
        // pageSize and pageNum go into NoticeApi unchanged. For example, fetchNotices(ctx, code,
        // cat, 20, 2, cb) builds NoticeApi(code, cat, 20, 2). No range check is done here, so zero
        // or negative values reach the endpoint object as given.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new NoticeApi(secuCode,category,pageSize,pageNum), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUsNoticeResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFUsNoticeResponse> response) {
                        if(null != callback){
                            // The callback's type argument and the handler's payload type are both
                            // TFUsNoticeResponse, so getData() is handed over without a cast.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // This token must stay in step with the handler's type argument on the
                        // line that creates the handler. If only one of them is changed, the two
                        // would describe different payload classes.
                        return new TypeToken<StandardHttpResponse<TFUsNoticeResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            // A caller paging through notices gets only a string here. It cannot
                            // tell one kind of failure from another except by the text.
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        repoAccess.execute();
    }

    /**
     * 美股研报
     */
    public static void fetchReports(final Context context, String secuCode,int category, int pageSize, int pageNum, final ResponseCallback<TFUsReportResponse> callback) {
        // ResearchReportApi takes the same four values in the same order as NoticeApi: secuCode,
        // category, pageSize, pageNum. The two paged lists are therefore requested the same way.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new ResearchReportApi(secuCode,category,pageSize,pageNum), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUsReportResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFUsReportResponse> response) {
                        if(null != callback){
                            // The parsed TFUsReportResponse is passed on as it is. This method
                            // does no filtering or merging across pages, so collecting several
                            // pages is up to the caller.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<TFUsReportResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        // The method returns nothing. The report list arrives only through the callback, after
        // execute() has started the request.
        repoAccess.execute();
    }

    /**
     * 获取etf基金持仓列表
     */
    public static void fetchEtfHoldings(final Context context, String secuCode,int category, int pageSize, int pageNum, final ResponseCallback<TFUsEtfHoldResponse> callback) {
        // EtfHoldingsApi is built from secuCode, category, pageSize and pageNum in the order they
        // are declared. Any paging rules come from the caller's values, not from this method.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new EtfHoldingsApi(secuCode,category,pageSize,pageNum), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUsEtfHoldResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFUsEtfHoldResponse> response) {
                        if(null != callback){
                            // The result reaches the callback only if one was supplied. With a
                            // null callback, the holdings page is fetched and parsed and then
                            // discarded.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // TFUsEtfHoldResponse appears both here and in the handler's type
                        // argument. Keep the two the same when the model class changes.
                        return new TypeToken<StandardHttpResponse<TFUsEtfHoldResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            // Failure handling matches the other methods: the message string,
                            // which may be null, is the only thing passed on.
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        repoAccess.execute();
    }

    /**
     * 基金持股 tab
     */
    public static void fetchFundHoldings(final Context context, String secuCode,int category, int pageSize, int pageNum, final ResponseCallback<TFUsFundHoldResponse> callback) {
        // FundHoldingsApi receives the same four values as the ETF holdings request. Only the
        // endpoint class and the payload type TFUsFundHoldResponse differ between the two methods.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new FundHoldingsApi(secuCode,category,pageSize,pageNum), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUsFundHoldResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFUsFundHoldResponse> response) {
                        if(null != callback){
                            // getData() from the parsed StandardHttpResponse is forwarded
                            // directly. No paging state is kept, so the next page needs another
                            // call with a higher pageNum.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // This is the erased-generic workaround again, here for
                        // TFUsFundHoldResponse.
                        return new TypeToken<StandardHttpResponse<TFUsFundHoldResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        repoAccess.execute();
    }

    /**
     * 获取基金持有分布几个图表
     */
    public static void fetchFundDistribution(final Context context, String secuCode, final ResponseCallback<TFUsFundDistributionResponse> callback) {
        // FundDistributionApi is built from secuCode alone, with no category, pageSize or pageNum.
        // This method therefore requests one unpaged result.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new FundDistributionApi(secuCode), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUsFundDistributionResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFUsFundDistributionResponse> response) {
                        if(null != callback){
                            // The whole TFUsFundDistributionResponse payload is delivered in a
                            // single callback invocation.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // The token names TFUsFundDistributionResponse, matching the callback
                        // type, so the parsed data needs no conversion before it is forwarded.
                        return new TypeToken<StandardHttpResponse<TFUsFundDistributionResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        repoAccess.execute();
    }

    /**
     * 报告期列表
     */
    public static void fetchTickerList(final Context context, String ticker,int category, final ResponseCallback<ArrayList<String>> callback) {
        // The argument named ticker is passed as the first value of ReportDateApi, followed by
        // category. The result is a plain ArrayList<String> rather than a model class.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new ReportDateApi(ticker,category), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<String>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<String>> response) {
                        if(null != callback){
                            // The list is forwarded as the same ArrayList instance that was parsed
                            // into the response. Changes the caller makes to it therefore affect
                            // that parsed object.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // A nested generic type such as StandardHttpResponse<ArrayList<String>> is
                        // the case a TypeToken exists for. It records both the list type and its
                        // String element type.
                        return new TypeToken<StandardHttpResponse<ArrayList<String>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            // Because both outcomes report to the same callback, a caller filling
                            // a report-date picker has to handle failure as well. Otherwise, the
                            // picker is never populated.
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        repoAccess.execute();
    }

    /**
     * 资金流向查询 tab
     */
    public static void fetchFlow(final Context context, String secuCode, int category, int pageSize, int pageNum, final ResponseCallback<TFUsFlowResponse> callback) {
        // FlowMoreApi receives secuCode, category, pageSize and pageNum in the order they are
        // declared. The parsed payload is a TFUsFlowResponse.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new FlowMoreApi(secuCode,category,pageSize,pageNum), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUsFlowResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFUsFlowResponse> response) {
                        if(null != callback){
                            // The flow page goes to the caller without change. Empty or missing
                            // data is passed through as returned by getData().
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // The type token matches the TFUsFlowResponse payload declared for the
                        // handler.
                        return new TypeToken<StandardHttpResponse<TFUsFlowResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        repoAccess.execute();
    }

    /**
     * 利润表 tab
     */
    public static void fetchIncome(final Context context, String secuCode, int category, int pageSize, int pageNum, final ResponseCallback<TFUsIncomeResponse> callback) {
        // The endpoint object is ProfitStatementApi, while the payload class is
        // TFUsIncomeResponse. When tracing this request, follow the endpoint class, not the method
        // name.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new ProfitStatementApi(secuCode,category,pageSize,pageNum), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUsIncomeResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFUsIncomeResponse> response) {
                        if(null != callback){
                            // Only the data of the parsed envelope is handed over, as in every
                            // fetch method in this class.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // Changing TFUsIncomeResponse requires editing this token, the handler's
                        // type argument and the callback's type argument together.
                        return new TypeToken<StandardHttpResponse<TFUsIncomeResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            // The failure message is forwarded as is. No retry is attempted here.
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        repoAccess.execute();
    }

    /**
     * 美股主营行业构成
     */
    public static void fetchIndustry(final Context context, String secuCode, int category, int pageSize, int pageNum, final ResponseCallback<TFUsIndustryResponse> callback) {
        // IndustryApi takes the usual four values: secuCode, category, pageSize and pageNum.
        // Unlike the other methods, this call is followed directly by the handler setup with no
        // blank line, but it behaves the same way.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new IndustryApi(secuCode,category,pageSize,pageNum), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUsIndustryResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFUsIndustryResponse> response) {
                        if(null != callback){
                            // The TFUsIndustryResponse payload is passed to a non-null callback.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // The token describes StandardHttpResponse<TFUsIndustryResponse> for
                        // parsing.
                        return new TypeToken<StandardHttpResponse<TFUsIndustryResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        repoAccess.execute();
    }

    /**
     * 根据季度查美股机构持有列表
     */
    public static void fetchInstitutionalList(final Context context, String secuCode,int reportDate, final ResponseCallback<ArrayList<TFUsInstitutional>> callback) {
        // reportDate is an int here and is passed together with secuCode to
        // SharesStatisticByQuarterApi. There is no category or paging, and the result is a list of
        // TFUsInstitutional.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new SharesStatisticByQuarterApi(secuCode,reportDate), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFUsInstitutional>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<TFUsInstitutional>> response) {
                        if(null != callback){
                            // The list from getData() reaches the caller directly. An empty list
                            // and a missing list are not told apart here.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // The token carries the ArrayList<TFUsInstitutional> element type, so each
                        // list entry is parsed as TFUsInstitutional.
                        return new TypeToken<StandardHttpResponse<ArrayList<TFUsInstitutional>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        repoAccess.execute();
    }

    /**美股详情——机构信息 */

    public static void fetchInstitutionalInfo(final Context context, String secuCode,int category,int pageSize,int pageNum,String reportDate, final ResponseCallback<TFUsInstitutionalInfoResponse> callback) {
        // SharesStatisticsApi takes five values: secuCode, category, pageSize, pageNum, and
        // reportDate last. reportDate is a String here, unlike the int taken by
        // fetchInstitutionalList. A caller holding one form must convert it before calling the
        // other method.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new SharesStatisticsApi(secuCode,category,pageSize,pageNum,reportDate), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUsInstitutionalInfoResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFUsInstitutionalInfoResponse> response) {
                        if(null != callback){
                            // The TFUsInstitutionalInfoResponse for the given page and report date
                            // is forwarded as a single object.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // Keep this token the same as the handler's type argument when
                        // TFUsInstitutionalInfoResponse is replaced.
                        return new TypeToken<StandardHttpResponse<TFUsInstitutionalInfoResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        repoAccess.execute();
    }

    /**
     * 资产负债表 tab
     */
    public static void fetchAsset(final Context context, String secuCode, int category, int pageSize, int pageNum, final ResponseCallback<TFUsAssetResponse> callback) {
        // BalanceSheetApi is built from secuCode, category, pageSize and pageNum. The parsed
        // payload is a TFUsAssetResponse.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new BalanceSheetApi(secuCode,category,pageSize,pageNum), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUsAssetResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFUsAssetResponse> response) {
                        if(null != callback){
                            // Balance-sheet data is passed on without change. Any sorting or
                            // formatting happens in the caller.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // The token names TFUsAssetResponse, matching both the handler and the
                        // callback.
                        return new TypeToken<StandardHttpResponse<TFUsAssetResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        repoAccess.execute();
    }

    /**
     * 现金流量表 tab
     */
    public static void fetchCash(final Context context, String secuCode, int category, int pageSize,int pageNum, final ResponseCallback<TFUsCashResponse> callback) {
        // The cash-flow request uses MoneyFlowApi with the four values secuCode, category,
        // pageSize and pageNum. The payload class is TFUsCashResponse.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new MoneyFlowApi(secuCode,category,pageSize,pageNum), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUsCashResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFUsCashResponse> response) {
                        if(null != callback){
                            // The result goes only to the callback that was passed in.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // This token matches the TFUsCashResponse payload.
                        return new TypeToken<StandardHttpResponse<TFUsCashResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        repoAccess.execute();
    }

    /**
     * 实时资金流向 tab
     */
    public static void fetchRealTimeFund(final Context context, String secuCode, final ResponseCallback<TFUsRealTimeFundResponse> callback) {
        // RealTimeFundsApi takes only secuCode. Each call is a single fetch, and repeated polling
        // would require calling this method again.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new RealTimeFundsApi(secuCode), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUsRealTimeFundResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFUsRealTimeFundResponse> response) {
                        if(null != callback){
                            // Each completed request delivers one TFUsRealTimeFundResponse
                            // snapshot to the callback.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // The token names TFUsRealTimeFundResponse, matching the callback type.
                        return new TypeToken<StandardHttpResponse<TFUsRealTimeFundResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        repoAccess.execute();
    }

    /**
     * 美股时间列表
     */
    public static void fetchSymbolList(final Context context, String code,int category, final ResponseCallback<ArrayList<String>> callback) {
        // BusinessTimeListApi is built from code and category. The result has the same
        // ArrayList<String> shape as fetchTickerList, but it comes from a different endpoint
        // class.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new BusinessTimeListApi(code,category), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<String>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<String>> response) {
                        if(null != callback){
                            // The string list is forwarded as parsed.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // The token spells out ArrayList<String> so that Gson knows the element
                        // type.
                        return new TypeToken<StandardHttpResponse<ArrayList<String>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        repoAccess.execute();
    }

    /**
     * 查询美股主营构成
     */
    public static void fetchBusiness(final Context context, String symbol,int category ,String startDate,String endDate, final ResponseCallback<TFUsBusiness> callback) {
        // MainBusinessApi takes its arguments in a different order from this method: (startDate,
        // endDate, symbol, category), while the method takes symbol, category, startDate, endDate.
        // For example, fetchBusiness(ctx, s, 1, a, b, cb) builds MainBusinessApi(a, b, s, 1). All
        // three are Strings, so a swap would still compile.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new MainBusinessApi(startDate,endDate,symbol,category), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUsBusiness>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFUsBusiness> response) {
                        if(null != callback){
                            // The TFUsBusiness payload for the requested date range is passed to
                            // the callback.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // The token names TFUsBusiness, the same type the callback declares.
                        return new TypeToken<StandardHttpResponse<TFUsBusiness>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        repoAccess.execute();
    }

    /**
     * 分红派息 tab
     */
    public static void fetchDividend(final Context context, String secuCode, int category, int pageSize,int pageNum, final ResponseCallback<TFUsDividendResponse> callback) {
        // DividendApi receives secuCode, category, pageSize and pageNum in the order they are
        // declared. The parsed payload is a TFUsDividendResponse.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new DividendApi(secuCode,category,pageSize,pageNum), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUsDividendResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFUsDividendResponse> response) {
                        if(null != callback){
                            // Dividend data is forwarded without change.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // The token matches the TFUsDividendResponse payload.
                        return new TypeToken<StandardHttpResponse<TFUsDividendResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        repoAccess.execute();
    }

    /**
     * 拆股合股信息 tab
     */
    public static void fetchSplitMerge(final Context context, String secuCode, int category, int pageSize,int pageNum, final ResponseCallback<TFUsSplitMergeResponse> callback) {
        // SplitMergeApi takes the same four paged values as the other list requests. The payload
        // class is TFUsSplitMergeResponse.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new SplitMergeApi(secuCode,category,pageSize,pageNum), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUsSplitMergeResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFUsSplitMergeResponse> response) {
                        if(null != callback){
                            // The split/merge page goes directly to the caller.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // The token names TFUsSplitMergeResponse for parsing.
                        return new TypeToken<StandardHttpResponse<TFUsSplitMergeResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        repoAccess.execute();
    }

    /**
     * 主要指标 tab
     */
    public static void fetchMainIndicators(final Context context, String secuCode,int category, final ResponseCallback<TFUsMainIndicatorsResponse> callback) {
        // MainIndicatorsApi is built from secuCode and category only, with no paging. One
        // TFUsMainIndicatorsResponse object answers each call.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new MainIndicatorsApi(secuCode,category), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUsMainIndicatorsResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFUsMainIndicatorsResponse> response) {
                        if(null != callback){
                            // The indicators payload is forwarded as parsed.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // Keep this token the same as the TFUsMainIndicatorsResponse type argument
                        // on the handler.
                        return new TypeToken<StandardHttpResponse<TFUsMainIndicatorsResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        repoAccess.execute();
    }

    /**
     * 阅读文章列表
     */
    public static void fetchArticles(final Context context, String secuCode, int category, int pageSize,int pageNum, final ResponseCallback<TFUsArticleResponse> callback) {
        // ArticleListApi takes secuCode, category, pageSize and pageNum. For example, pageNum 1
        // followed by pageNum 2 requires two separate calls, each with its own callback.
        HttpParameter parameter = ParameterFactory.getInstance(context).
                buildWithMethod(new ArticleListApi(secuCode,category,pageSize,pageNum), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        final RepoAccess repoAccess = new RepoAccess.Builder().setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFUsArticleResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFUsArticleResponse> response) {
                        if(null != callback){
                            // Each article page is delivered separately. Appending pages to a
                            // shown list is the caller's job.
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // The token names TFUsArticleResponse, matching the callback type.
                        return new TypeToken<StandardHttpResponse<TFUsArticleResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(null != callback){
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).build(parameter);
        // Like every other method here, this call returns before any result exists. The outcome
        // arrives only through onSuccess or onFailure.
        repoAccess.execute();
    }
}
