/*
 * Shows a stock's analysis page in a web view and supplies it with K-line bars when the page asks
 * for them. initViews reads the stock from the arguments, either as a StockBrief or a StockQuote
 * depending on the configured quote supplier. It fills the stock and exchange codes into the
 * configured analysis URL and loads it. The presenter registers a GetAppStockKlineHandler whose
 * listener calls fetchKLineData, and each realtime response is merged into klineData and handed
 * back to that handler. lastRequest and lastRequestTime carry state between fetches, so later
 * requests ask only for the bars missed since the last one.
 */
package com.talladex.quote.activity.stock_detail.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.webview.TFCommonWebView;
import com.talladex.base.webview.TFCommonWebViewPresenter;
import com.talladex.base.webview.WebViewBuilder;
import com.talladex.base.webview.WebViewContract;
import com.talladex.base.webview.WebViewUIConfig;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.views.webview.handler.GetAppStockKlineHandler;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketRequester;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketKLineData;

import java.util.List;

import bridge.EventHandler;

public class StockAnalysisFragment extends StockDetailFragment {
    protected TFCommonWebView webView;
    protected WebViewContract.WebViewContractPresenter webPresenter;
    protected FrameLayout webContainer;
    protected String url;
    /**
     * Only one of stockBean and marketStock is read from the arguments, chosen by the quote
     * supplier in initViews; the other stays null.
     */
    private StockBrief stockBean;
    protected StockQuote marketStock;


    protected WebViewUIConfig webStateHelper;
    protected ViewGroup errorLayout;
    protected View loadingView;

    /**
     * Bars accumulated across fetches; null until the first realtime response arrives.
     */
    private List<UPMarketKLineData> klineData;
    private GetAppStockKlineHandler quoteDataHandler;
    private MarketRequester refreshTimer;

    /**
     * Parameters and elapsed-realtime timestamp of the last realtime response, used to size the
     * next request.
     */
    private RequestParams lastRequest;
    private long lastRequestTime;

    private static final int UNKNOWN_CODE = 0;
    /**
     * Triggers a fetch on every request but ignores the code and period it is given; the request
     * is built from marketStock and klinePeriod instead.
     */
    private GetAppStockKlineHandler.KlineRequestListener refreshListener = new GetAppStockKlineHandler.KlineRequestListener() {

        @Override
        public void onKlineRequested(String stockCode, int timePeriod) {
            fetchKLineData();
        }
    };
    /**
     * Sent as the request's single id on every fetch.
     */
    private int klinePeriod = 1;

    /**
     * Both factories store the stock under the same key, so initViews must read it back as the
     * type that matches the current quote supplier.
     */
    public static StockAnalysisFragment newInstanceFromBean(StockBrief stock) {
        StockAnalysisFragment f = new StockAnalysisFragment();
        Bundle args = new Bundle();
        args.putParcelable("keys_stock", stock);
        f.setArguments(args);
        return f;
    }

    public static StockAnalysisFragment newInstanceFromStock(StockQuote stock) {
        StockAnalysisFragment f = new StockAnalysisFragment();
        Bundle args = new Bundle();
        args.putParcelable("keys_stock", stock);
        f.setArguments(args);
        return f;
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_us_stock_analysis;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews(View initView) {

        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1){
            stockBean = getArguments().getParcelable("keys_stock");
        }else{
            marketStock = getArguments().getParcelable("keys_stock");
        }

        // Created before initPresenter registers the handler whose listener can reach
        // fetchKLineData.
        refreshTimer = new MarketRequester(getContext(), 2000);
        webContainer = initView.findViewById(R.id.common_web_view_container);
        webView = initView.findViewById(R.id.webview);
        webStateHelper = new WebViewUIConfig(webView);
        initPresenter();
        errorLayout = initView.findViewById(R.id.common_web_error_layout);
        loadingView = initView.findViewById(R.id.web_loading_view);
        // The template's {stock_code} and {set_code} placeholders are filled from whichever stock
        // object was read above.
        url = AddressConfig.getInstance().getUrl("US_ANALYSE");
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            url = url.replace("{stock_code}", stockBean.stockCode);
            url = url.replace("{set_code}", stockBean.exchangeId + "");
        } else {
            url = url.replace("{stock_code}", marketStock.code);
            url = url.replace("{set_code}", marketStock.setCode + "");
        }

        webStateHelper.setErrorView(loadingView);
        webStateHelper.setContainer(errorLayout);
        // The clients and JavaScript context come from the presenter, so initPresenter must have
        // run first; configure receives false only for two fixed live-room URL prefixes.
        new WebViewBuilder(getActivity())
                .setWebChromeClient(webPresenter.getWebChromeClient())
                .setWebViewClient(webPresenter.getWebViewClient())
                .setJavaScriptContext(webPresenter.getJavaScriptContext())
                .configure(webView, !url.startsWith("https://live.vhall.com/room/embedclient") && !url.startsWith(
                        "https://live.vhall.com/v3/lives/watch"));

        webPresenter.setUrl(url);
        webView.loadUrl(url);
    }

    @Override
    public void onPauseView() {

    }

    @Override
    public void onViewDestroyed() {

    }

    @Override
    public void onLoadData() {

    }


    private void fetchKLineData() {
        // With the StockBrief supplier marketStock is null, so this returns and no bars are
        // fetched.
        if (refreshTimer == null || marketStock == null) {
            return;
        }
        RequestParams req = new RequestParams(marketStock.setCode, marketStock.code);
        boolean isIndex = MarketQuoteFormatter.isIndexCategory(marketStock.category);
        // A switch between index and non-index classification since the last realtime request
        // forces a full 500-bar reload.
        boolean statusChanged = lastRequest != null && lastRequest.isStatusActive() != isIndex;
        req.setStatusFlag(isIndex);
        req.setSingleId(klinePeriod);

        req.setCount(computeDayCount(klineData, lastRequestTime, statusChanged));

        MarketApi.fetchKLineData(getActivity(), req, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                // Non-realtime responses leave the stored bars and timestamps untouched, so the
                // next count is still measured from the last realtime fetch.
                if (response.isRealtime()) {
                    lastRequest = req;
                    lastRequestTime = SystemClock.elapsedRealtime();
                    klineData = MarketQuoteFormatter.mergeKLineData(klineData, response.getKlineList());
                    quoteDataHandler.onKlineData(marketStock, klineData);
                }
                // Runs after every response, realtime or not, with a count computed as if the
                // status had not changed.
                refreshTimer.requestStatusList(0, computeDayCount(klineData, lastRequestTime, false));
            }
        });


    }


    // Full 500 bars on first load or status change, otherwise the days elapsed since the last fetch
    private int computeDayCount(List<UPMarketKLineData> klineData, long lastRequestTime, boolean statusChanged) {
        if (klineData == null || klineData.isEmpty() || statusChanged) {
            return 500;
        } else {
            long durTimeMillis = SystemClock.elapsedRealtime() - lastRequestTime;
            if (durTimeMillis < 60 * 1000) {
                return 1;
            } else {
                // Ceiling of elapsed days, capped at 500: 36 hours is 129,600,000 ms, giving
                // (129,600,000 + 86,399,999) / 86,400,000 = 2 bars, while 90 seconds gives 1.
                return Math.min((int) (((durTimeMillis + 86400000) - 1) / 86400000), 500);
            }
        }
    }



    /**
     * quoteDataHandler is assigned only inside registerEventHandlers; fetchKLineData's callback
     * uses it, and fetch is reached only through that handler's listener.
     */
    protected void initPresenter() {
        webPresenter = new TFCommonWebViewPresenter(getActivity(), webView, webContainer) {

            @Override
            protected void registerEventHandlers(List<EventHandler> handlers) {
                super.registerEventHandlers(handlers);
                quoteDataHandler = new GetAppStockKlineHandler(refreshListener);
                handlers.add(quoteDataHandler);
            }

        };
    }
}
