/*
 * Builds a stock detail screen: a quote header, a tabbed chart area, broker and money panels, and
 * a bottom menu for trading, adding to or removing from the watchlist, and a community entry.
 * newInstance packs the stock and group id into arguments, and initView reads them back. initView
 * then wires the views and decides which panels appear, based on market checks and app config.
 * Chart widgets are created lazily, one per tab, and kept in fields. showFenshiView and
 * showKLineView keep exactly one widget inside chartContainer, and pause the previous one through
 * currentChartView. Live quotes reach the header, the broker panel and the current intraday chart
 * through onRealTimeData. An EventBus subscriber, registered in onCreate and removed in onDestroy,
 * updates the trade button label.
 */
package com.talladex.quote.activity.stock_detail.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.simlua.TFAccountManager;
import com.talladex.base.simlua.TFSimCompetition;
import com.talladex.base.simlua.TFSwitchTradeAccountEvent;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.webview.TFCommonWebView;
import com.talladex.base.webview.TFCommonWebViewPresenter;
import com.talladex.base.webview.WebViewBuilder;
import com.talladex.base.webview.WebViewContract;
import com.talladex.base.webview.WebViewUIConfig;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.common.optional.api.OptionalStockApi;
import com.talladex.common.optional.control.OptionalStockManager;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.activity.TFStockDetailActivity;
import com.talladex.quote.activity.stock_detail.view.AccountSwitchDialog;
import com.talladex.quote.activity.stock_detail.view.RowFootCallback;
import com.talladex.quote.activity.stock_detail.view.TFStockDetailScrollview;
import com.talladex.quote.activity.stock_detail.view.TFStockHeadView;
import com.talladex.quote.activity.stock_detail.view.TFStockMoneyView;
import com.talladex.quote.api.QuoteApi;
import com.talladex.quote.broker.view.TFStockBrokerView;
import com.talladex.quote.dialog.GroupAddSuccessPopup;
import com.talladex.quote.fenshi.widget.FenshiWidget;
import com.talladex.quote.kline.widget.KLineWidget;
import com.talladex.quote.utils.OptionalStockActions;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import tab.TabItem;

/**
 * Acts as the click listener for the menu views, and as the RowFootCallback that the chart widgets
 * receive through setStockDetailRefresh.
 */
public class StockDetailFragment2 extends CoreFragment implements View.OnClickListener, RowFootCallback {
    /**
     * Set from getActivity() in initView; widget creation, popups and dialogs all depend on it, so
     * these paths need initView to have run first.
     */
    private Context context;
    /**
     * Replaced by bindStock and onRealTimeData; a cached chart widget only receives the new value
     * the next time its tab is selected.
     */
    private StockQuote stock;
    /**
     * Passed to addStock and to the group-add popup when the stock is added to the watchlist.
     */
    private String groupId;

    private TFStockDetailScrollview scrollView;
    private TFStockHeadView headView;

    /**
     * Both stay null until their tab is first selected; onDestroy only cleans up the ones that
     * were created.
     */
    private FenshiWidget fenshiView, fenshiFiveDayView;
    private TFSlidingTabLayout tabLayout;
    private FrameLayout chartContainer;
    /**
     * One cached widget per candlestick period. The first five are built by switchTab and the
     * minute ones by showKLine, so a widget keeps its state when the user switches away and comes
     * back.
     */
    private KLineWidget dayKLineView, weekKLineView, monthKLineView, quarterKLineView
            , yearKLineView, minute1KLineView, minute5KLineView, minute15KLineView
            , minute30KLineView, minute60KLineView;

    private TFStockBrokerView brokerView;
    private TFStockMoneyView moneyView;

    private RelativeLayout enterpriseLayout, addLayout;
    private TextView tradeButton;

    /**
     * List order sets the on-screen tab order; initTabItems appends to it, so a second call would
     * add a duplicate set of tabs.
     */
    private List<TabItem> tabItems = new ArrayList<>();
    /**
     * Only applied to the scroll view inside initView, so it must be set before the view is built
     * to have any effect.
     */
    private TFStockDetailScrollview.ScrollChangedListener scrollListener;

    private LinearLayout menuLayout;
    private ImageView optionalStateImage;
    private TextView optionalOperateText;
    /**
     * Holds the one chart currently inside chartContainer; it lets the show methods skip a
     * redundant swap and pause the outgoing widget.
     */
    private View currentChartView;

    protected TFCommonWebView webView;
    protected View webLoadingView;
    protected ViewGroup webErrorLayout;
    protected WebViewContract.WebViewContractPresenter webPresenter;
    protected WebViewUIConfig webViewHelper;
    protected FrameLayout webContainer;
    /**
     * Built from the configured template with the stock code substituted; loaded only for
     * margin-tradable stocks in the A-share market.
     */
    protected String handicapUrl;
    protected RelativeLayout moneyWebLayout;
    private LinearLayout accountSwitchLayout;

    /**
     * Shows the money view and hands it the stock when either market check on setCode passes;
     * otherwise hides it. initView calls this only when the stock is margin tradable and not
     * A-share.
     */
    private void updateMoneyView() {
        if (MarketQuoteFormatter.isHkStock(stock.setCode) || MarketQuoteFormatter.isUsIndexMarket(stock.setCode)) {
            moneyView.setVisibility(View.VISIBLE);
            moneyView.setStock(stock);
        } else {
            moneyView.setVisibility(View.GONE);
        }
    }

    /**
     * Each tab's int is the key switchTab dispatches on: 0 and 101 open intraday widgets, 1, 2, 3,
     * 9 and 10 go straight to setKLineType, and 888 opens the minute popup instead of a chart.
     */
    private void initTabItems() {
        TabItem tabItem = new TabItem("分时", 0);
        tabItems.add(tabItem);

        TabItem tabItem2 = new TabItem("五日", 101);
        tabItems.add(tabItem2);

        TabItem tabItem1 = new TabItem("日K", 1);
        tabItems.add(tabItem1);
        TabItem tabItem3 = new TabItem("周K", 2);
        tabItems.add(tabItem3);
        TabItem tabItem4 = new TabItem("月K", 3);
        tabItems.add(tabItem4);
        TabItem tabItem5 = new TabItem("季K", 9);
        tabItems.add(tabItem5);
        TabItem tabItem6 = new TabItem("年K", 10);
        tabItems.add(tabItem6);

        TabItem minuteTabItem = new TabItem("分钟", 888);
        tabItems.add(minuteTabItem);
    }

    /**
     * Handles minute-period types 4 to 8 from the popup. Each builds its widget on first use and
     * passes the type to setKLineType; any other type does nothing. Example: tapping the 15-minute
     * entry gives 6, so minute15KLineView is created once and then reused.
     */
    private void showKLine(int type) {
        switch (type) {
            case 4:
                if (minute1KLineView == null) {
                    minute1KLineView = new KLineWidget(context);
                    minute1KLineView.setStockDetailRefresh(StockDetailFragment2.this);
                }
                // setData runs before showKLineView so a reused widget gets the latest stock; if
                // that widget is already showing, showKLineView returns early and refreshData is
                // not called.
                minute1KLineView.setData(stock);
                minute1KLineView.setKLineType(type);
                showKLineView(minute1KLineView);
                break;
            case 5:
                if (minute5KLineView == null) {
                    minute5KLineView = new KLineWidget(context);
                    minute5KLineView.setStockDetailRefresh(StockDetailFragment2.this);
                }
                minute5KLineView.setData(stock);
                minute5KLineView.setKLineType(type);
                showKLineView(minute5KLineView);
                break;
            case 6:
                if (minute15KLineView == null) {
                    minute15KLineView = new KLineWidget(context);
                    minute15KLineView.setStockDetailRefresh(StockDetailFragment2.this);
                }
                minute15KLineView.setData(stock);
                minute15KLineView.setKLineType(type);
                showKLineView(minute15KLineView);
                break;
            case 7:
                if (minute30KLineView == null) {
                    minute30KLineView = new KLineWidget(context);
                    minute30KLineView.setStockDetailRefresh(StockDetailFragment2.this);
                }
                minute30KLineView.setData(stock);
                minute30KLineView.setKLineType(type);
                showKLineView(minute30KLineView);
                break;
            case 8:
                if (minute60KLineView == null) {
                    minute60KLineView = new KLineWidget(context);
                    minute60KLineView.setStockDetailRefresh(StockDetailFragment2.this);
                }
                minute60KLineView.setData(stock);
                minute60KLineView.setKLineType(type);
                showKLineView(minute60KLineView);
                break;
        }
    }

    /**
     * These argument keys must match the ones initView reads; without setArguments, getArguments()
     * in initView would be null.
     */
    public static StockDetailFragment2 newInstance(StockQuote stock, String groupId) {
        StockDetailFragment2 fragment = new StockDetailFragment2();
        Bundle args = new Bundle();
        args.putParcelable("keys_stock", stock);
        args.putString("key_group_id", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing unless the stock-user-auth config flag is on. The response's "data" field is
     * taken as the community user id; an empty body, a missing field or a parse error all leave it
     * empty, which hides the entry.
     */
    private void loadCommunityEntry() {
        if (!AppConfig.getInstance().getConfig().isStockUserAuth()) {
            return;
        }
        if (stock != null) {
            QuoteApi.requestQuote(getActivity(), stock.setCode, stock.code, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    String userId = "";
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject object = new JSONObject(data);
                            if (object.has("data")) {
                                userId = object.getString("data");
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (!TextUtils.isEmpty(userId)) {
                        // Stored before the entry becomes visible, so a click on it substitutes a
                        // real id into the route URL.
                        enterpriseUserId = userId;
                        enterpriseLayout.setVisibility(View.VISIBLE);
                    } else {
                        enterpriseLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    enterpriseLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Dismisses the popup first, then sets the tab's label text and maps the tapped entry to
     * K-line types 4, 5, 6, 7 or 8 in that order.
     */
    private View.OnClickListener minuteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (minutePopup != null && minutePopup.isShowing()) {
                minutePopup.dismiss();
            }
            if (v.getId() == R.id.text_minute_1) {
                tabLayout.setQuoteText("1分");

                int currentKLineType = 4;
                showKLine(currentKLineType);

            } else if (v.getId() == R.id.text_minute_5) {
                tabLayout.setQuoteText("5分");

                int currentKLineType = 5;
                showKLine(currentKLineType);

            } else if (v.getId() == R.id.text_minute_15) {
                tabLayout.setQuoteText("15分");

                int currentKLineType = 6;
                showKLine(currentKLineType);

            } else if (v.getId() == R.id.text_minute_30) {
                tabLayout.setQuoteText("30分");

                int currentKLineType = 7;
                showKLine(currentKLineType);

            } else if (v.getId() == R.id.text_minute_60) {
                tabLayout.setQuoteText("60分");

                int currentKLineType = 8;
                showKLine(currentKLineType);
            }
        }
    };

    private TextView minute1Text, minute5Text, minute15Text, minute30Text, minute60Text;
    private PopupWindow minutePopup;

    /**
     * Inflates the popup once and reuses it afterwards; every call flips it between shown and
     * dismissed. The popup is 60dp wide and focusable.
     */
    private void toggleMinutePopup() {
        if (minutePopup == null) {
            View content = LayoutInflater.from(context).inflate(R.layout.pop_layout_quote_minute, null);

            minute1Text = content.findViewById(R.id.text_minute_1);
            minute5Text = content.findViewById(R.id.text_minute_5);
            minute15Text = content.findViewById(R.id.text_minute_15);
            minute30Text = content.findViewById(R.id.text_minute_30);
            minute60Text = content.findViewById(R.id.text_minute_60);

            minute1Text.setOnClickListener(minuteClickListener);
            minute5Text.setOnClickListener(minuteClickListener);
            minute15Text.setOnClickListener(minuteClickListener);
            minute30Text.setOnClickListener(minuteClickListener);
            minute60Text.setOnClickListener(minuteClickListener);

            minutePopup = new PopupWindow(content, DisplayUtils.dpToPx(60), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable together with setOutsideTouchable lets touches outside the
            // popup reach it; the interceptor below dismisses on ACTION_OUTSIDE and consumes that
            // event.
            minutePopup.setBackgroundDrawable(new BitmapDrawable());
            minutePopup.setOutsideTouchable(true);
            minutePopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (minutePopup != null && minutePopup.isShowing() &&
                            event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        minutePopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
        if (minutePopup.isShowing()) {
            minutePopup.dismiss();
        } else {
            // Offset from tabLayout's left edge so the popup sits 16dp in from the right edge of
            // the screen. Example: on a 1080px-wide screen at density 3, the offset is 1080 - 180
            // - 48 = 852.
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int xOff = width - DisplayUtils.dpToPx(60) - DisplayUtils.dpToPx(16);
            minutePopup.showAsDropDown(tabLayout, xOff, 0);
        }
    }

    /**
     * Forwards the selected tab's type to switchTab; the minute tab's type, 888, only toggles the
     * popup.
     */
    private TFSlidingTabLayout.OnTabSelectListener tabSelectListener = new TFSlidingTabLayout.OnTabSelectListener() {
        @Override
        public void onTabSelect(TabItem tab) {
            switchTab(tab.type);
        }
    };

    /**
     * The five-day tab uses type 101 in the tab list but passes 5 to setFenshiType; the other
     * chart types are passed through unchanged. Type 888 leaves the current chart in place, and
     * unknown types are ignored.
     */
    private void switchTab(int type) {
        switch (type) {
            case 0:
                if (fenshiView == null) {
                    fenshiView = new FenshiWidget(context);
                    fenshiView.setStockDetailRefresh(StockDetailFragment2.this);
                }
                fenshiView.setData(stock);
                fenshiView.setFenshiType(type);
                showFenshiView(fenshiView);
                break;
            case 101:
                if (fenshiFiveDayView == null) {
                    fenshiFiveDayView = new FenshiWidget(context);
                    fenshiFiveDayView.setStockDetailRefresh(StockDetailFragment2.this);
                }
                fenshiFiveDayView.setData(stock);
                fenshiFiveDayView.setFenshiType(5);
                showFenshiView(fenshiFiveDayView);
                break;
            case 1:
                if (dayKLineView == null) {
                    dayKLineView = new KLineWidget(context);
                    dayKLineView.setStockDetailRefresh(StockDetailFragment2.this);
                }
                dayKLineView.setData(stock);
                dayKLineView.setKLineType(type);
                showKLineView(dayKLineView);
                break;
            case 2:
                if (weekKLineView == null) {
                    weekKLineView = new KLineWidget(context);
                    weekKLineView.setStockDetailRefresh(StockDetailFragment2.this);
                }
                weekKLineView.setData(stock);
                weekKLineView.setKLineType(type);
                showKLineView(weekKLineView);
                break;
            case 3:
                if (monthKLineView == null) {
                    monthKLineView = new KLineWidget(context);
                    monthKLineView.setStockDetailRefresh(StockDetailFragment2.this);
                }
                monthKLineView.setData(stock);
                monthKLineView.setKLineType(type);
                showKLineView(monthKLineView);
                break;
            case 9:
                if (quarterKLineView == null) {
                    quarterKLineView = new KLineWidget(context);
                    quarterKLineView.setStockDetailRefresh(StockDetailFragment2.this);
                }
                quarterKLineView.setData(stock);
                quarterKLineView.setKLineType(type);
                showKLineView(quarterKLineView);
                break;
            case 10:
                if (yearKLineView == null) {
                    yearKLineView = new KLineWidget(context);
                    yearKLineView.setStockDetailRefresh(StockDetailFragment2.this);
                }
                yearKLineView.setData(stock);
                yearKLineView.setKLineType(type);
                showKLineView(yearKLineView);
                break;
            case 888:
                toggleMinutePopup();
                break;
        }
    }

    /**
     * Needs initView to have run, because switchTab(0) uses context and chartContainer. The
     * intraday tab is re-shown with the new stock, but if it is already current, showFenshiView
     * returns early without a refresh.
     */
    public void bindStock(StockQuote stock, String groupId) {
        this.stock = stock;
        this.groupId = groupId;
        if (headView != null) {
            headView.setStock(stock);
        }
        switchTab(0);
    }

    /**
     * A null stock is ignored. For A-share set codes, the panel shows only when a saved account
     * name or an account-history entry exists. For other markets, it is hidden only when category
     * is 5. brokerView must already be bound by initView.
     */
    public void updateBrokerView(StockQuote stock) {
        if (stock != null) {
            if (MarketQuoteFormatter.isAShareMarket(stock.setCode)) {
                String username = AppSettings.getInstance().getString("user_account");
                String tjUsername = AccountHistory.get(CommonUtils.getApplication());
                if (TextUtils.isEmpty(username) && TextUtils.isEmpty(tjUsername)) {
                    brokerView.setVisibility(View.GONE);
                } else {
                    brokerView.setVisibility(View.VISIBLE);
                    brokerView.setStock(stock);
                }
            } else {
                int category = stock.category;
                if (category == 5) {
                    brokerView.setVisibility(View.GONE);
                } else {
                    brokerView.setVisibility(View.VISIBLE);
                    brokerView.setStock(stock);
                }
            }
        }
    }

    public void setScrollChangedListener(TFStockDetailScrollview.ScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Live data updates the stored stock, the header and the broker panel, but is pushed into the
     * chart only when the current chart is an intraday widget; K-line widgets pick it up on their
     * next setData.
     */
    public void onRealTimeData(StockQuote stock) {
        if (isViewReady()) {
            this.stock = stock;
            if (headView != null) {
                headView.setRealTimeData(stock);
            }

            updateBrokerView(stock);

            // 当前展示的是分时，则更新数据
            if (currentChartView instanceof FenshiWidget) {
                ((FenshiWidget) currentChartView).setRealTimeData(stock);
            }
        }
    }

    /**
     * 显示分时
     */
    public void showFenshiView(View view) {
        // Reselecting the chart that is already showing is a no-op, so no refresh happens.
        if (currentChartView != null && currentChartView == view) {
            return;
        }
        // The outgoing widget is paused before it is detached, so it stops its own quote updates.
        if (currentChartView != null) {
            if (currentChartView instanceof FenshiWidget) {
                ((FenshiWidget) currentChartView).onPauseCleanup();
            } else if (currentChartView instanceof KLineWidget){
                ((KLineWidget) currentChartView).stopQuotes();
            }
        }

        chartContainer.removeAllViews();
        chartContainer.addView(view);

        // The cast requires a FenshiWidget; passing any other view throws ClassCastException after
        // the container has already been changed.
        FenshiWidget fenshiView = (FenshiWidget) view;
        fenshiView.onResumeRefresh();
        currentChartView = view;
    }

    /**
     * K线
     */
    public void showKLineView(View view) {
        if (currentChartView != null && currentChartView == view) {
            return;
        }
        if (currentChartView != null) {
            if (currentChartView instanceof FenshiWidget) {
                ((FenshiWidget) currentChartView).onPauseCleanup();
            } else if (currentChartView instanceof KLineWidget){
                ((KLineWidget) currentChartView).stopQuotes();
            }
        }

        chartContainer.removeAllViews();
        chartContainer.addView(view);

        // Same rule as above: the cast requires a KLineWidget.
        KLineWidget kLineWidget = (KLineWidget) view;
        kLineWidget.refreshData();
        currentChartView = view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_stock_detail;
    }

    /**
     * Order matters here. initTabItems must run before setTitles, and the stock must be read from
     * arguments before headView.setStock and before any market check below dereferences it.
     */
    @Override
    public void initView(View root) {
        context = getActivity();


        initTabItems();

        stock = getArguments().getParcelable("keys_stock");
        groupId = getArguments().getString("key_group_id");

        scrollView = root.findViewById(R.id.scroll_view);

        headView = root.findViewById(R.id.stock_head_view);
        headView.setStock(stock);

        tabLayout = root.findViewById(R.id.stock_detail_tab);
        chartContainer = root.findViewById(R.id.stock_detail_tab_view);
        // relayout ends the chain so the titles and modes set above take effect together.
        tabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTitles(tabItems)
                .setTabMode(3)
                .setOnTabSelectListener(tabSelectListener)
                .relayout();

        brokerView = root.findViewById(R.id.stock_broker_view);
        moneyView = root.findViewById(R.id.stock_money_view);
        // Margin-tradable A-share stocks get the embedded web panel; other margin-tradable stocks
        // get the native money view. When the stock is not margin tradable, neither panel is
        // touched, and both keep their layout defaults.
        if (MarketQuoteFormatter.isMarginTradable(context, stock)) {
            if (MarketQuoteFormatter.isAShareMarket(stock.setCode)) {
                moneyWebLayout = root.findViewById(R.id.stock_money_webview);
                webContainer = root.findViewById(R.id.common_web_view_container);
                moneyWebLayout.setVisibility(View.VISIBLE);
                webView = root.findViewById(R.id.webview);
                webViewHelper = new WebViewUIConfig(webView);
                webPresenter = new TFCommonWebViewPresenter(getActivity(), webView, webContainer);
                webErrorLayout = root.findViewById(R.id.common_web_error_layout);
                webLoadingView = root.findViewById(R.id.web_loading_view);
                // getUrl must return a non-null template here, since replace is called on it
                // straight away.
                handicapUrl = AddressConfig.getInstance().getUrl("JY_HANDICAP");
                handicapUrl = handicapUrl.replace("{stock_code}", stock.code);
                webViewHelper.setErrorView(webLoadingView);
                webViewHelper.setContainer(webErrorLayout);
                WebViewBuilder webViewBuilder = new WebViewBuilder(getActivity());
                // The second argument of configure is false when the URL starts with either of two
                // live-room prefixes and true otherwise; what it toggles is decided inside
                // WebViewBuilder.
                webViewBuilder.setWebChromeClient(webPresenter.getWebChromeClient())
                        .setWebViewClient(webPresenter.getWebViewClient())
                        .setJavaScriptContext(webPresenter.getJavaScriptContext())
                        .configure(webView, !handicapUrl.startsWith("https://live.vhall.com/room/embedclient")
                                && !handicapUrl.startsWith("https://live.vhall.com/v3/lives/watch"));
                // The presenter is given the URL before the load starts.
                webPresenter.setUrl(handicapUrl);
                webView.loadUrl(handicapUrl);

            } else {
                updateMoneyView();
            }
        }

        accountSwitchLayout = root.findViewById(R.id.accountSwitchLayout);
        tradeButton = root.findViewById(R.id.trade_btn);
        // The label comes from the account style (2, 1 or 0); any other style leaves the layout's
        // default text.
        TFSimCompetition simCompetition =TFAccountManager.getInstance().getCurrentAccount();
        if(simCompetition.getStyle()==2)
        {
            tradeButton.setText("交易");
        }else if(simCompetition.getStyle()==1) {
            tradeButton.setText("模拟交易");
        }else if(simCompetition.getStyle()==0)
        {
            tradeButton.setText("模拟大赛交易");
        }
        menuLayout = root.findViewById(R.id.stock_detail_menu_layout);
        enterpriseLayout = root.findViewById(R.id.stock_enterprise);
        addLayout = root.findViewById(R.id.stock_add);

        // The account switcher is shown only when simulated trading is enabled in config.
        if(AppConfig.getInstance().getConfig().isSimOpen())
        {
            accountSwitchLayout.setVisibility(View.VISIBLE);
        }else {
            accountSwitchLayout.setVisibility(View.GONE);
        }

        accountSwitchLayout.setOnClickListener(this);
        tradeButton.setOnClickListener(this);
        enterpriseLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);

        optionalStateImage = root.findViewById(R.id.ivOptionalOptState);
        optionalOperateText = root.findViewById(R.id.optional_operate);
        // The initial icon and text reflect the watchlist manager; the add/remove callbacks in
        // onClick keep them in step afterwards.
        if (OptionalStockManager.getInstance().hasStock(stock.code,stock.setCode)) {
            optionalStateImage.setImageResource(R.drawable.ic_exist_optional);
            optionalOperateText.setText("删自选");
        } else {
            optionalStateImage.setImageResource(R.drawable.ic_add_optional);
            optionalOperateText.setText("加自选");
        }

        // The trade button is hidden only when both checks fail. The menu is then centred by
        // replacing its layout params with wrap-content width and match-parent height.
        if (!MarketQuoteFormatter.isMarginTradable(context, stock)
                && !MarketQuoteFormatter.isStockInFavorites(context, stock.code)) {
            tradeButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            menuLayout.setLayoutParams(params);
        } else {
            tradeButton.setVisibility(View.VISIBLE);
        }
        // Runs after enterpriseLayout is bound, because the response handler changes its
        // visibility.
        loadCommunityEntry();
        if (scrollListener != null) {
            scrollView.setScrollChangedListener(scrollListener);
        }
    }

    @Override
    public void loadData() {
        if (moneyView != null && stock != null) {
            if (MarketQuoteFormatter.isHkStock(stock.setCode)) {
                moneyView.loadData(true);
            }
        }

        if (currentChartView != null) {
            if (currentChartView instanceof FenshiWidget) {
                ((FenshiWidget) currentChartView).onResumeRefresh();
            } else if (currentChartView instanceof KLineWidget) {
                ((KLineWidget) currentChartView).refreshData();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard prevents a second registration, which EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void refreshOptionalState() {
        loadCommunityEntry();
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus first so no account-switch events arrive during teardown. Only
        // the intraday widgets get detach cleanup here; the header cancels its pending request.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (fenshiView != null) {
            fenshiView.onDetachCleanup();
        }
        if (fenshiFiveDayView != null) {
            fenshiFiveDayView.onDetachCleanup();
        }
        if(headView != null) {
            headView.cancelRelatedAhRequest();
        }
    }

    @Override
    public void onFootChanged(boolean atFoot) {
        // Pull-to-refresh on the host is enabled only while the scroll is at the foot, and only
        // when the host is TFStockDetailActivity.
        if (getActivity() instanceof TFStockDetailActivity) {
            ((TFStockDetailActivity) getActivity()).setRefreshEnabled(atFoot);
        }
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollEnd() {

    }

    /**
     * Stays empty until loadCommunityEntry succeeds; the click handler substitutes it into the
     * route URL.
     */
    private String enterpriseUserId = "";
    @Override
    public void onClick(View v) {
        // Dispatches on view id: account switcher, trade button, community entry, and watchlist
        // toggle.
        if (v.getId() == R.id.accountSwitchLayout) {
            Dialog dialog = new AccountSwitchDialog(context);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
        else if(v.getId() == R.id.trade_btn)
        {
            TFSimCompetition simCompetition = TFAccountManager.getInstance().getCurrentAccount();
            // Style 2 routes with the stock only. Other styles route with the competition id as
            // well, except that style 0 outside the competition's start-to-end window shows a
            // message instead of navigating.
            if (simCompetition.getStyle() == 2) {
                TFRouterProxy.route("1-21-2")
                        .withParcelable("keys_stock", stock)
                        .navigation(context);
            }else
            {
                if(simCompetition.getStyle()==0&&DateUtil.isNowInRange(simCompetition.getLCompetitionStartTime(),simCompetition.getLCompetitionEndTime())==false)
                {
                    MessageDialog.show(getActivity(), "比赛未开始,请充分准备");
                }else {
                    TFRouterProxy.route("1-21-11")
                            .withParcelable("keys_stock", stock)
                            .withInt("key_sim_stcid",simCompetition.getLCompetitionId())
                            .navigation(context);
                }

            }
        }
        else if (v.getId() == R.id.stock_enterprise) {
            String url = AddressConfig.getInstance().getUrl("COMMUNITY_USER_MAIN");
            // The community route is built by replacing the userId placeholder in the configured
            // URL template.
            url = url.replace("{userId}", enterpriseUserId);
            TFRouterProxy.route(url)
                    .navigation(context);
        } else if (v.getId() == R.id.stock_add) {
            // The current watchlist membership decides whether this tap removes or adds the stock.
            if (OptionalStockManager.getInstance().hasStock(stock.code,stock.setCode)) {
                OptionalStockActions.removeStock(context, stock.code, stock.setCode, new OptionalStockApi.OptionalStockCallback() {
                    @Override
                    public void onFailure(String e) {
                        MessageDialog.show(context, context.getString(R.string.optional_delete_fail));
                    }

                    @Override
                    public void onSuccess(List<TFOptionalStock> tfOptionalStockList) {
                        // The icon and text flip back to the add state only after removal
                        // succeeds; on failure they are left as they were.
                        optionalStateImage.setImageResource(R.drawable.ic_add_optional);
                        optionalOperateText.setText("加自选");
                        MessageDialog.show(context, context.getString(R.string.optional_delete_success));
                    }
                });
            } else {
                OptionalStockActions.addStock(context, stock.code, stock.name, stock.setCode, stock.category, groupId, new OptionalStockApi.OptionalStockCallback() {
                    @Override
                    public void onFailure(String e) {
                        MessageDialog.show(context, context.getString(R.string.optional_add_fail));
                    }

                    @Override
                    public void onSuccess(List<TFOptionalStock> tfOptionalStockList) {
                        // Searches the returned list for an entry with the same code and setCode.
                        // A match opens the group popup for that entry; no match falls back to a
                        // plain success message.
                        TFOptionalStock targetStock = null;
                        Iterator<TFOptionalStock> itor = tfOptionalStockList.iterator();
                        TFOptionalStock stockItem;
                        while (itor.hasNext()) {
                            stockItem = itor.next();
                            if (stockItem.code.equals(stock.code) && stockItem.setCode == stock.setCode) {
                                targetStock = stockItem;
                                break;
                            }
                        }

                        // The icon switches to the remove state on any successful add, whether or
                        // not a matching entry was found.
                        optionalStateImage.setImageResource(R.drawable.ic_exist_optional);
                        optionalOperateText.setText("删自选");
                        if (targetStock == null) {
                            MessageDialog.show(context, context.getString(R.string.optional_add_success));
                        } else {
                            GroupAddSuccessPopup.getInstance().setContext(context).show(groupId, targetStock);
                        }
                    }
                });
            }
        }
    }
    /**
     * EventBus 监听 切换模拟交易账户
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchTradeAccount(TFSwitchTradeAccountEvent event)
    {
        // The event type maps to labels in a different order from the account styles in initView:
        // type 0 gets the label used for style 2, and type 2 gets the label used for style 0.
        // Other types leave the text unchanged.
        if(event.type == 0)
        {
            tradeButton.setText("交易");
        }

        else if(event.type == 1)
        {
            tradeButton.setText("模拟交易");
        }
       else if(event.type == 2)
        {
            tradeButton.setText("模拟大赛交易");
        }
    }


}
