/*
 * Shows one web page for a stock detail tab. initViews reads the tab type and the stock, either as
 * a StockBrief or a StockQuote depending on the quote supplier, and resolves the tab's configured
 * URL with the stock code. It then paints the web view and its containers in the skin's main
 * color, builds the presenter and applies its clients to the web view. The page is loaded only in
 * onLoadData. After each page finishes loading, the presenter's page listener injects a script
 * that removes disclaimer-class elements and keeps removing them as the page's main element
 * changes.
 */
package com.talladex.quote.activity.stock_detail.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.webview.TFCommonWebView;
import com.talladex.base.webview.TFCommonWebViewPresenter;
import com.talladex.base.webview.WebViewBuilder;
import com.talladex.base.webview.WebViewUIConfig;
import com.talladex.quote.R;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.velrodor.sdk.market.StockQuote;

import java.util.List;

import bridge.EventHandler;
import skin.support.content.res.SkinCompatResources;

public class StockWebFragment extends StockDetailFragment {
    protected TFCommonWebView webView;
    protected TFCommonWebViewPresenter webPresenter;
    protected FrameLayout webContainer;
    protected String url;
    /**
     * Set from the factory argument; resolveUrl compares it only against tabBrief, tabInfo,
     * tabFinance and tabAnalyse.
     */
    protected int tabType;
    /**
     * Of these tab ids, only 1, 4, 5 and 6 select a URL in resolveUrl.
     */
    protected final int tabType0 = 0;
    protected final int tabBrief = 1;
    protected final int tabType2 = 2;
    protected final int tabType3 = 3;
    protected final int tabInfo =4;
    protected final int tabFinance =5;
    protected final int tabAnalyse =6;



    /**
     * Only one of these is read from the arguments, chosen by the quote supplier in initViews.
     */
    private StockBrief stockBean;
    private StockQuote usStock;

    protected WebViewUIConfig webStateHelper;
    protected ViewGroup errorLayout;
    protected View loadingView;

    /**
     * Needs initViews to have run first, because it sets both webView and url.
     */
    private void loadPageUrl() {
        webView.loadUrl(url);
    }

    /**
     * The tab type is stored next to the stock and read back in initViews to choose the URL
     * template.
     */
    public static StockWebFragment newInstanceFromBean(StockBrief stock, int tabType) {
        StockWebFragment f = new StockWebFragment();
        Bundle args = new Bundle();
        args.putParcelable("keys_stock", stock);
        args.putInt("keys_stock_tab_type",tabType);
        f.setArguments(args);
        return f;
    }


    public static StockWebFragment newInstanceFromStock(StockQuote stock, int tabType) {
        StockWebFragment f = new StockWebFragment();
        Bundle args = new Bundle();
        args.putParcelable("keys_stock", stock);
        args.putInt("keys_stock_tab_type",tabType);
        f.setArguments(args);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_stock_web;
    }

    @Override
    public void loadData() {

    }

    /**
     * The page loads here rather than in initViews, so the web view stays configured but empty
     * until this call.
     */
    @Override
    public void onLoadData() {
        loadPageUrl();
    }

    @Override
    public void initViews(View initView) {

        tabType = getArguments().getInt("keys_stock_tab_type");

        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1){
            stockBean = getArguments().getParcelable("keys_stock");
        }else{
            usStock = getArguments().getParcelable("keys_stock");
        }

        // Runs before any view lookup because it needs only tabType and the stock object.
        resolveUrl();

        webContainer = rootView.findViewById(R.id.common_web_view_container);
        webView = rootView.findViewById(R.id.webview);
        errorLayout = rootView.findViewById(R.id.common_web_error_layout);
        loadingView = rootView.findViewById(R.id.web_loading_view);
        webView.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
        rootView.findViewById(R.id.common_web_layout).setBackgroundColor(SkinCompatResources.getInstance()
                .getColor(R.color.global_main_color));
        webContainer.setBackgroundColor(SkinCompatResources.getInstance()
                .getColor(R.color.global_main_color));
        webStateHelper = new WebViewUIConfig(webView);
        webStateHelper.setErrorView(loadingView);
        webStateHelper.setContainer(errorLayout);
        // initPresenter must come before setupWebClient, which reads the presenter's clients and
        // JavaScript context.
        initPresenter();
        setupWebClient();
    }

    @Override
    public void onPauseView() {

    }

    @Override
    public void onViewDestroyed() {

    }


    /**
     * Chooses the URL template by tab type; for example, tabType 5 selects the JY_FINANCE address.
     * Only {stock_code} is replaced, not {set_code}.
     */
    protected void resolveUrl(){
        if (tabType == tabBrief){
            url = AddressConfig.getInstance().getUrl("JY_BRIEF");
        }
        else if (tabType == tabAnalyse){
            url = AddressConfig.getInstance().getUrl("JY_ANALYSE");
        }
        else if (tabType == tabFinance){
            url = AddressConfig.getInstance().getUrl("JY_FINANCE");
        }
        else if (tabType == tabInfo){
            url = AddressConfig.getInstance().getUrl("JY_INFO");
        }

        // Repeats the supplier check from initViews, so the stock object read there is the one
        // used here.
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1)
            url = url.replace("{stock_code}", stockBean.stockCode);
        else
            url = url.replace("{stock_code}", usStock.code);
    }


    /**
     * configure receives false only for two fixed live-room URL prefixes; the presenter is given
     * the URL, but nothing is loaded here.
     */
    protected void setupWebClient() {
        new WebViewBuilder(getActivity())
                .setWebChromeClient(webPresenter.getWebChromeClient())
                .setWebViewClient(webPresenter.getWebViewClient())
                .setJavaScriptContext(webPresenter.getJavaScriptContext())
                .configure(webView, !url.startsWith("https://live.vhall.com/room/embedclient") && !url.startsWith(
                        "https://live.vhall.com/v3/lives/watch"));

        webPresenter.setUrl(url);
    }



    /**
     * The presenter overrides only defer to the base class, and the page listener is attached to
     * the new instance inside the same expression.
     */
    protected void initPresenter() {
        (webPresenter = new TFCommonWebViewPresenter(getActivity(), webView, webContainer) {
            @Override
            protected void registerEventHandlers(List<EventHandler> handlers) {
                super.registerEventHandlers(handlers);
            }

            @Override
            protected TitleListener getTitleListener() {
                return new TitleListener() {
                    @Override
                    protected void onTitleChanged(WebView view, String title) {
                        super.onTitleChanged(view, title);
                    }
                };
            }

        }).setPageListener(new TFCommonWebViewPresenter.PageListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Removes '.disclaimer' elements now and whenever the page's main content changes
                String jsContent = "javascript:" +
                        "let content = document.getElementById('main');" +
                        "let mutationObserver = new MutationObserver(obsCallback);" +
                        "function obsCallback(mutations, observer) {" +
                        "remove()" +
                        "}" +
                        "function obs() {" +
                        "mutationObserver.observe(content, {" +
                        "childList: true," +
                        "subtree: true," +
                        "});" +
                        "}" +
                        "function remove() {" +
                        "const doms = document.querySelectorAll('.disclaimer');" +
                        "for (const dom of doms) {" +
                        "dom.remove()" +
                        "}" +
                        "}" +
                        "obs();" +
                        "remove();";
                // Loading a javascript: URL runs the script inside the current page; because this
                // runs after every finished load, each loaded page gets an observer on its element
                // with id main.
                webView.loadUrl(jsContent);
            }
        });
    }

}
