/*
 * Shows one stock full screen in landscape, with a strip of tabs that swaps time-share and
 * candlestick chart widgets into a single container. The stock comes from the launching intent. It
 * feeds both the head view and each chart widget. While the screen is resumed, minute data is
 * requested through a StrategyRequester, and it is cancelled on pause and destroy. Selecting a tab
 * runs switchPeriod, which creates the widget for that period on first use and keeps it.
 * showFenshiView or showKlineView then stops the previously shown widget and starts the new one.
 * currentView records which widget is visible, so only one chart is active at a time.
 */
package com.talladex.quote.activity.stock_detail.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.quote.R;
import com.talladex.quote.activity.QuoteBaseActivity;
import com.talladex.quote.activity.stock_detail.view.TFStockLandHeadView;
import com.talladex.quote.fenshi.widget.FenshiWidget;
import com.talladex.quote.kline.widget.KLineWidget;
import com.talladex.quote.widget.strategy.StrategyRequester;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import tab.TabItem;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/quote/stock_land_detail")
public class TFStockDetailLandActivity extends QuoteBaseActivity implements TFStockLandHeadView.OnFinishLandActivityListener {

    /**
     * Read from the "keys_stock" extra in setupContent. It is passed to the head view, to every
     * chart widget and to the real-time request.
     */
    private StockQuote stock;

    private TFStockLandHeadView headView;

    //区间tab
    private TFSlidingTabLayout tabLayout;
    /**
     * Container that holds exactly one chart widget at a time. The show methods clear it before
     * adding the new widget.
     */
    private FrameLayout detailTabView;

    //分时tab
    private FenshiWidget fenshiView;
    /**
     * Second time-share widget, used by the five-day tab (type 101). It is kept apart from
     * fenshiView so each widget keeps its own fenshi type.
     */
    private FenshiWidget landFenshiView;

    //K线tab
    private KLineWidget klineDayView;
    private KLineWidget klineWeekView;
    private KLineWidget klineMonthView;
    private KLineWidget klineQuarterView;
    private KLineWidget klineYearView;

    //分钟K线tab
    private KLineWidget kline1MinView;
    private KLineWidget kline5MinView;
    private KLineWidget kline15MinView;
    private KLineWidget kline30MinView;
    private KLineWidget kline60MinView;

    /**
     * Filled once by initTabs. Its order is the order the tabs are handed to setTitles.
     */
    private List<TabItem> tabs = new ArrayList<>();

    /**
     * Created in setupContent, before any onResume can call requestRealTimeData through it.
     */
    private StrategyRequester strategyManager;

    /**
     * The chart widget now in detailTabView, or null before the first tab is shown. It tells the
     * show methods which widget to stop and lets them skip re-showing the same one.
     */
    private View currentView;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // Runs before super.onCreate so the no-title feature is requested ahead of setContentView,
        // because Android refuses window features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the minute-data request so no response arrives for a destroyed screen.
        strategyManager.cancelMinuteData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume: minute data is fetched only while the screen is in the foreground.
        strategyManager.cancelMinuteData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestRealTimeData();
    }

    @Override
    protected void setupContent(@Nullable final Bundle savedInstanceState) {
        //设置屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must be read before initViews, which hands it to the head view, and before onResume
        // builds request parameters from its setCode and code.
        stock = getIntent().getParcelableExtra("keys_stock");
        strategyManager = new StrategyRequester(this);
        setContentView(R.layout.activity_stock_land_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initTabs has to run first, because initViews passes the filled tabs list to setTitles.
        initTabs();
        initViews();
    }

    private void initTabs() {
        // Each TabItem type is the value switchPeriod switches on. 0 and 101 select time-share
        // views, and every other type is also passed to setKLineType. For example, "日K" carries 1,
        // and "1分" through "60分" carry 4 to 8.
        TabItem fenshiTab = new TabItem("分时", 0);
        tabs.add(fenshiTab);
        TabItem wuriTab = new TabItem("五日", 101);
        tabs.add(wuriTab);
        TabItem richTab = new TabItem("日K", 1);
        tabs.add(richTab);
        TabItem zhouKTab = new TabItem("周K", 2);
        tabs.add(zhouKTab);
        TabItem monthKTab = new TabItem("月K", 3);
        tabs.add(monthKTab);
        TabItem jidukTab = new TabItem("季K", 9);
        tabs.add(jidukTab);
        TabItem nianKTab = new TabItem("年K", 10);
        tabs.add(nianKTab);
        TabItem min1TAB = new TabItem("1分", 4);
        tabs.add(min1TAB);
        TabItem min5TAB = new TabItem("5分", 5);
        tabs.add(min5TAB);
        TabItem min15TAB = new TabItem("15分", 6);
        tabs.add(min15TAB);
        TabItem min30TAB = new TabItem("30分", 7);
        tabs.add(min30TAB);
        TabItem min60TAB = new TabItem("60分", 8);
        tabs.add(min60TAB);
    }

    private void initViews() {
        tabLayout = findViewById(R.id.stock_land_tab);
        detailTabView = findViewById(R.id.stock_land_detail_tab_view);
        tabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTitles(tabs)
                .setTabMode(1)
                .setOnTabSelectListener(tabSelectListener)
                .relayout();
        headView = findViewById(R.id.stock_land_head_view);
        headView.setOnFinishLandActivityListener(this);
        headView.setStock(stock);
    }

    /**
     * Requests minute data for the current stock, and pushes the first item of each response to
     * the head view and the main time-share widget.
     */
    private void requestRealTimeData() {
        RequestParams params = new RequestParams(stock.setCode, stock.code);
        strategyManager.requestMinuteData(params, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse marketResponse) {
                // A response is used only if it has at least one item and that first item matches
                // the stock on both setCode and code. This drops data that belongs to a different
                // stock.
                if (marketResponse.getItems() != null && !marketResponse.getItems().isEmpty()
                        && marketResponse.getItems().get(0).setCode == stock.setCode
                        && marketResponse.getItems().get(0).code.equals(stock.code)) {
                    headView.setRealTimeData(marketResponse.getItems().get(0));
                    fenshiView.setRealTimeData(marketResponse.getItems().get(0));
                }
            }
        });
    }

    private TFSlidingTabLayout.OnTabSelectListener tabSelectListener = new TFSlidingTabLayout.OnTabSelectListener() {
        @Override
        public void onTabSelect(final TabItem item) {
            switchPeriod(item.type);
        }
    };

    /**
     * Picks, creates on first use and shows the widget for a tab type. A type with no matching
     * case changes nothing. Every new widget is set to landscape once. setData and the type setter
     * run on each selection, before the show method.
     */
    private void switchPeriod(final int type) {
        switch (type) {
            case 0:
                detailTabView.removeAllViews();
                if (fenshiView == null) {
                    fenshiView = new FenshiWidget(this);
                    fenshiView.setIsLandscape(true);
                }
                fenshiView.setData(stock);
                // The plain time-share tab uses fenshi type 0. The five-day tab below uses type 5
                // on its own widget.
                fenshiView.setFenshiType(0);
                showFenshiView(fenshiView);
                break;
            case 101:
                detailTabView.removeAllViews();
                if (landFenshiView == null) {
                    landFenshiView = new FenshiWidget(this);
                    landFenshiView.setIsLandscape(true);
                }
                landFenshiView.setData(stock);
                landFenshiView.setFenshiType(5);
                showFenshiView(landFenshiView);
                break;
            case 1:
                if (klineDayView == null) {
                    klineDayView = new KLineWidget(this);
                    klineDayView.setIsLandscape(true);
                }
                klineDayView.setData(stock);
                // Here type is the tab type itself, so 1 is passed to setKLineType. The other
                // candlestick cases pass their own tab value the same way.
                klineDayView.setKLineType(type);
                showKlineView(klineDayView);
                break;
            case 2:
                if (klineWeekView == null) {
                    klineWeekView = new KLineWidget(this);
                    klineWeekView.setIsLandscape(true);
                }
                klineWeekView.setData(stock);
                klineWeekView.setKLineType(type);
                showKlineView(klineWeekView);
                break;
            case 3:
                if (klineMonthView == null) {
                    klineMonthView = new KLineWidget(this);
                    klineMonthView.setIsLandscape(true);
                }
                klineMonthView.setData(stock);
                klineMonthView.setKLineType(type);
                showKlineView(klineMonthView);
                break;
            case 9:
                if (klineQuarterView == null) {
                    klineQuarterView = new KLineWidget(this);
                    klineQuarterView.setIsLandscape(true);
                }
                klineQuarterView.setData(stock);
                klineQuarterView.setKLineType(type);
                showKlineView(klineQuarterView);
                break;
            case 10:
                if (klineYearView == null) {
                    klineYearView = new KLineWidget(this);
                    klineYearView.setIsLandscape(true);
                }
                klineYearView.setData(stock);
                klineYearView.setKLineType(type);
                showKlineView(klineYearView);
                break;
            case 4:
                if (kline1MinView == null) {
                    kline1MinView = new KLineWidget(this);
                    kline1MinView.setIsLandscape(true);
                }
                kline1MinView.setData(stock);
                kline1MinView.setKLineType(type);
                showKlineView(kline1MinView);
                break;
            case 5:
                if (kline5MinView == null) {
                    kline5MinView = new KLineWidget(this);
                    kline5MinView.setIsLandscape(true);
                }
                kline5MinView.setData(stock);
                kline5MinView.setKLineType(type);
                showKlineView(kline5MinView);
                break;
            case 6:
                if (kline15MinView == null) {
                    kline15MinView = new KLineWidget(this);
                    kline15MinView.setIsLandscape(true);
                }
                kline15MinView.setData(stock);
                kline15MinView.setKLineType(type);
                showKlineView(kline15MinView);
                break;
            case 7:
                if (kline30MinView == null) {
                    kline30MinView = new KLineWidget(this);
                    kline30MinView.setIsLandscape(true);
                }
                kline30MinView.setData(stock);
                kline30MinView.setKLineType(type);
                showKlineView(kline30MinView);
                break;
            case 8:
                if (kline60MinView == null) {
                    kline60MinView = new KLineWidget(this);
                    kline60MinView.setIsLandscape(true);
                }
                kline60MinView.setData(stock);
                kline60MinView.setKLineType(type);
                showKlineView(kline60MinView);
                break;
        }
    }

    /**
     * Makes newView the visible time-share chart. If it is already current, the method returns at
     * once. Otherwise it stops the old widget with its own cleanup call, swaps the container,
     * refreshes newView and records it. newView must be a FenshiWidget, or the cast below throws.
     */
    public void showFenshiView(final View newView) {

        if (currentView != null) {
            if (currentView == newView) {
                return;
            } else {
                if (currentView instanceof FenshiWidget) {
                    ((FenshiWidget) currentView).onPauseCleanup();
                } else if (currentView instanceof KLineWidget) {
                    ((KLineWidget) currentView).stopQuotes();
                }
            }
        }

        // The old widget is stopped before it is removed, so its quote updates end before it
        // leaves the layout.
        detailTabView.removeAllViews();
        detailTabView.addView(newView);
        ((FenshiWidget) (newView)).onResumeRefresh();
        currentView = newView;
    }

    /**
     * Same switch as showFenshiView, for candlestick charts. newView must be a KLineWidget, and it
     * is started with refreshData instead of onResumeRefresh.
     */
    public void showKlineView(final View newView) {
        if (currentView != null) {
            if (currentView == newView) {
                return;
            } else {
                if (currentView instanceof FenshiWidget) {
                    ((FenshiWidget) currentView).onPauseCleanup();
                } else if (currentView instanceof KLineWidget) {
                    ((KLineWidget) currentView).stopQuotes();
                }
            }
        }
        detailTabView.removeAllViews();
        detailTabView.addView(newView);
        ((KLineWidget) newView).refreshData();
        // Recorded last, so a later switch stops this widget.
        currentView = newView;
    }

    @Override
    public void onFinish() {
        // Called back by the head view, whose listener this screen registered in initViews.
        finish();
    }
}
