/*
 * Landscape, full-screen stock detail screen. It reads a StockBrief from the launching intent,
 * shows a header view above a row of chart tabs, and swaps one chart fragment at a time into
 * R.id.container. Selecting a tab sends its type code to showPage, which creates the fragment for
 * that type the first time and reuses it afterwards. While the screen is resumed, it fetches a
 * full quotation snapshot and subscribes to QUOTE pushes for the same stock, and onPause undoes
 * both. The shared quotation field is the object that pushes merge into, and updateQuote forwards
 * it to the header and the intraday fragment on the UI thread.
 */
package com.talladex.quote.stock_detail;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.quote.R;
import com.talladex.quote.activity.QuoteBaseActivity;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteNetManager;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import events.CallAuctionEvent;
import logging.Logger;
import org.greenrobot.eventbus.EventBus;
import tab.TabItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.QuotePush;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.entity.Quotation;

/**
 * Route path under which the router opens this screen. Callers must pass the stock as a parcelable
 * "keys_stock" extra, which setupContent reads.
 */
@Route(path = "/quote/stock_land_detail")
public class DzStockDetailLandActivity extends QuoteBaseActivity implements DzStockLandHeadView.CloseListener{

    private TFSlidingTabLayout tabLayout;
    private DzStockLandHeadView headView;
    /**
     * Tab definitions in display order. Each TabItem carries the type code that showPage switches
     * on.
     */
    private List<TabItem> tabs = new ArrayList<>();
    /**
     * Stock identity taken from the intent. It is used to build fragments, the snapshot request
     * and the push parameters.
     */
    private StockBrief stockInfo;
    /**
     * Latest quotation. It stays null until the first snapshot arrives, is replaced by each later
     * snapshot and is changed in place by pushes.
     */
    private Quotation quotation;

    /**
     * One cached fragment per tab. Each is created on first selection and kept for the activity's
     * lifetime, so switching back reuses it. The two trend fragments differ only by the range type
     * set in showPage.
     */
    private StockTrendFragment timeShareFragment;
    private StockTrendFragment fiveDayFragment;
    private KlineFragment dayKlineFragment;
    private KlineFragment weekKlineFragment;
    private KlineFragment monthKlineFragment;
    private KlineFragment quarterKlineFragment;
    private KlineFragment yearKlineFragment;
    private KlineFragment minute1Fragment;
    private KlineFragment minute5Fragment;
    private KlineFragment minute15Fragment;
    private KlineFragment minute30Fragment;
    private KlineFragment minute60Fragment;

    /**
     * Fills tabs with twelve entries whose type code is not the tab position. Intraday is 0 and
     * five-day is 101. Day, week and month K are 1 to 3, quarter and year are 9 and 10, and the
     * minute periods are 4 to 8. tabs is never cleared, so a second call would duplicate every
     * entry.
     */
    private void initTabs(){

        TabItem tabItem = new TabItem("分时", 0);
        tabs.add(tabItem);
        tabItem = new TabItem("五日", 101);
        tabs.add(tabItem);
        tabItem = new TabItem("日K", 1);
        tabs.add(tabItem);
        tabItem = new TabItem("周K", 2);
        tabs.add(tabItem);
        tabItem = new TabItem("月K", 3);
        tabs.add(tabItem);
        tabItem = new TabItem("季K", 9);
        tabs.add(tabItem);
        tabItem = new TabItem("年K", 10);
        tabs.add(tabItem);
        tabItem = new TabItem("1分", 4);
        tabs.add(tabItem);
        tabItem = new TabItem("5分", 5);
        tabs.add(tabItem);
        tabItem = new TabItem("15分", 6);
        tabs.add(tabItem);
        tabItem = new TabItem("30分", 7);
        tabs.add(tabItem);
        tabItem = new TabItem("60分", 8);
        tabs.add(tabItem);

    }

    private void initViews(){

        tabLayout = findViewById(R.id.stock_land_tab);
        // The titles come from tabs, so initTabs must run first. relayout applies the chained
        // settings.
        tabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTitles(tabs)
                .setTabMode(2)
                .setOnTabSelectListener(tabSelectListener)
                .relayout();

        headView = findViewById(R.id.stock_land_head_view);
        // The head view reports a close through this listener, which reaches onClose.
        headView.setOnFinishLandActivityListener(this);
    }

    private TFSlidingTabLayout.OnTabSelectListener tabSelectListener = new TFSlidingTabLayout.OnTabSelectListener() {
        @Override
        public void onTabSelect(TabItem tabItem) {
            // Only the tab's type code is forwarded; its position is not used.
            showPage(tabItem.type);
        }
    };

    // 0 is the intraday trend, 101 the five-day trend, all other types are K-line periods
    private void showPage(int type){

        // Each call starts a new transaction, and every case commits it with replace, so only one
        // chart occupies the container. An unknown type leaves the transaction uncommitted and the
        // display unchanged.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (type){

            case 0:
                if (timeShareFragment == null) {
                    timeShareFragment = StockTrendFragment.newInstance(stockInfo);
                }
                // The intraday fragment gets no quotation here. Data reaches it later through
                // updateQuote, which targets only timeShareFragment.
                timeShareFragment.setRangeType(0);
                timeShareFragment.setFullScreen(true);
                transaction.replace(R.id.container, timeShareFragment).commit();
                break;

            case 101:
                if (fiveDayFragment == null) {
                    fiveDayFragment = StockTrendFragment.newInstance(stockInfo);
                }
                // The five-day chart is handed whatever quotation is current before it is shown,
                // which is null until the first snapshot.
                fiveDayFragment.onQuotationUpdated(quotation);
                fiveDayFragment.setRangeType(5);
                fiveDayFragment.setFullScreen(true);
                transaction.replace(R.id.container, fiveDayFragment).commit();
                break;

            case 1:
                if (dayKlineFragment == null) {
                    dayKlineFragment = KlineFragment.newInstance(stockInfo);
                }
                dayKlineFragment.setQuotation(quotation);
                // For K-line tabs the type code is passed straight through as the period. For
                // example, the 季K tab has type 9, so case 9 calls setPeriod(9).
                dayKlineFragment.setPeriod(type);
                dayKlineFragment.setFullscreenHidden(true);
                transaction.replace(R.id.container, dayKlineFragment).commit();
                break;

            case 2:
                if (weekKlineFragment == null) {
                    weekKlineFragment = KlineFragment.newInstance(stockInfo);
                }
                weekKlineFragment.setQuotation(quotation);
                weekKlineFragment.setPeriod(type);
                weekKlineFragment.setFullscreenHidden(true);
                transaction.replace(R.id.container, weekKlineFragment).commit();
                break;

            case 3:
                if (monthKlineFragment == null) {
                    monthKlineFragment = KlineFragment.newInstance(stockInfo);
                }
                monthKlineFragment.setQuotation(quotation);
                monthKlineFragment.setPeriod(type);
                monthKlineFragment.setFullscreenHidden(true);
                transaction.replace(R.id.container, monthKlineFragment).commit();
                break;

            case 9:
                if (quarterKlineFragment == null) {
                    quarterKlineFragment = KlineFragment.newInstance(stockInfo);
                }
                quarterKlineFragment.setQuotation(quotation);
                quarterKlineFragment.setPeriod(type);
                quarterKlineFragment.setFullscreenHidden(true);
                transaction.replace(R.id.container, quarterKlineFragment).commit();
                break;

            case 10:
                if (yearKlineFragment == null) {
                    yearKlineFragment = KlineFragment.newInstance(stockInfo);
                }
                yearKlineFragment.setQuotation(quotation);
                yearKlineFragment.setPeriod(type);
                yearKlineFragment.setFullscreenHidden(true);
                transaction.replace(R.id.container, yearKlineFragment).commit();
                break;

            case 4:
                if (minute1Fragment == null) {
                    minute1Fragment = KlineFragment.newInstance(stockInfo);
                }
                minute1Fragment.setQuotation(quotation);
                minute1Fragment.setPeriod(type);
                minute1Fragment.setFullscreenHidden(true);
                transaction.replace(R.id.container, minute1Fragment).commit();
                break;

            case 5:
                if (minute5Fragment == null) {
                    minute5Fragment = KlineFragment.newInstance(stockInfo);
                }
                minute5Fragment.setQuotation(quotation);
                minute5Fragment.setPeriod(type);
                minute5Fragment.setFullscreenHidden(true);
                transaction.replace(R.id.container, minute5Fragment).commit();
                break;

            case 6:
                if (minute15Fragment == null) {
                    minute15Fragment = KlineFragment.newInstance(stockInfo);
                }
                minute15Fragment.setQuotation(quotation);
                minute15Fragment.setPeriod(type);
                minute15Fragment.setFullscreenHidden(true);
                transaction.replace(R.id.container, minute15Fragment).commit();
                break;

            case 7:
                if (minute30Fragment == null) {
                    minute30Fragment = KlineFragment.newInstance(stockInfo);
                }
                minute30Fragment.setQuotation(quotation);
                minute30Fragment.setPeriod(type);
                minute30Fragment.setFullscreenHidden(true);
                transaction.replace(R.id.container, minute30Fragment).commit();
                break;

            case 8:
                if (minute60Fragment == null) {
                    minute60Fragment = KlineFragment.newInstance(stockInfo);
                }
                minute60Fragment.setQuotation(quotation);
                minute60Fragment.setPeriod(type);
                minute60Fragment.setFullscreenHidden(true);
                transaction.replace(R.id.container, minute60Fragment).commit();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before the content view is added, so this call
        // comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The push subscription and its receiver last only while the screen is visible. Both are
        // removed here and added again in onResume.
        QuoteNetManager.getQuoteClient().removePushReceiver(quotePushListener);
        QuoteNetManager.getQuoteClient().requestRemovingSubscriptionPush(null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests all quote fields for this one stock. On a non-empty result, the first element
        // replaces quotation and goes to updateQuote with todayRealTime false, so the intraday
        // fragment receives it through onQuotationUpdated. A null or empty result keeps the
        // previous quotation. Errors are only logged.
        QuoteRequests.getSymbolQuotation(QuoteFields.getAllFields(), Arrays.asList(new SimpleStock(stockInfo.marketCode, stockInfo.exchangeId, stockInfo.stockCode, stockInfo.stockName)), new QuoteRequests.ResultCallback<Quotation>() {
            @Override
            public void onDataList(List<Quotation> dataList) {
                if (dataList != null && !dataList.isEmpty()) {
                    quotation = dataList.get(0);
                    updateQuote(quotation, false);
                }
            }

            @Override
            public void onUpdateError(int errorCode, String errorMsg) {
                Logger.log("aaa", errorMsg);
            }
        });
        // 开启实时推送
        QuoteClient.PushParams params = new QuoteClient.PushParams(stockInfo.exchangeId, stockInfo.stockCode, Arrays.asList(QuoteClient.PushType.QUOTE));
        // The receiver is registered before the subscription request is sent, so pushes answering
        // the subscription already have a listener.
        QuoteNetManager.getQuoteClient().addOnPushReceiver(quotePushListener);
        QuoteRequests.subscribePush(Arrays.asList(params), null);

    }

    /**
     * Quote state seen on the previous push. It starts at -1, so a first push in state 8 counts as
     * a change.
     */
    private int lastQuoteState = -1;
    private QuotePush quotePushListener = new QuotePush() {
        @Override
        public void onQuoteListPush(@Nullable List<? extends Quotation> datas) {
            // Pushes are dropped until a snapshot has set quotation, because merging needs a base
            // object.
            if (datas == null || datas.isEmpty()){
                return;
            }

            if (quotation == null){
                return;
            }

            // A batch may hold several quotations. Only the first whose key matches the current
            // one is merged through copyPush. If none matches, quotation is unchanged, but the
            // state check and update below still run.
            for (Quotation qt : datas){
                if (qt.getKey().equals(quotation.getKey())){
                    quotation.copyPush(qt);
                    break;
                }
            }

            // This branch fires only on the push where the state becomes 8: it posts a
            // CallAuctionEvent and refetches the full snapshot, which then reaches the chart as a
            // non-realtime update. For states 2, 8, 8 across three pushes, the refetch runs once,
            // on the second push, and the third push takes the else branch. On the switching push,
            // the merged data is not sent to updateQuote directly.
            if (quotation.getQuoteState() == 8 && lastQuoteState != quotation.getQuoteState()){
                EventBus.getDefault().post(new CallAuctionEvent());
                QuoteRequests.getSymbolQuotation(QuoteFields.getAllFields(), Arrays.asList(new SimpleStock(stockInfo.marketCode, stockInfo.exchangeId, stockInfo.stockCode, stockInfo.stockName)), new QuoteRequests.ResultCallback<Quotation>() {
                    @Override
                    public void onDataList(List<Quotation> dataList) {
                        if (dataList != null && !dataList.isEmpty()) {
                            quotation = dataList.get(0);
                            updateQuote(quotation, false);
                        }
                    }

                    @Override
                    public void onUpdateError(int errorCode, String errorMsg) {
                        Logger.log("aaa", errorMsg);
                    }
                });
            }else{
                updateQuote(quotation, true);
            }

            // This is recorded after the branch, so the comparison above always sees the previous
            // push's state.
            lastQuoteState = quotation.getQuoteState();
        }
    };

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        // Keeps the display on while this screen is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The stock must be present in the extra, since onResume reads its fields directly.
        stockInfo = getIntent().getParcelableExtra("keys_stock");
        setContentView(R.layout.activity_dz_stock_land_detail);

        // The full-screen flag hides the status bar for the chart view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The order matters. tabs must be filled before initViews hands them to the tab layout,
        // and the views and stockInfo must exist before showPage(0) creates the intraday fragment
        // as the first page.
        initTabs();
        initViews();
        showPage(0);
    }

    private void updateQuote(Quotation qt, boolean todayRealTime){
        // Callers include request and push callbacks, whose thread is not fixed here. Posting the
        // work keeps header and fragment calls on the UI thread, using the qt captured at call
        // time.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(qt!= null){
                    headView.setRealTimeData(qt);

                    // A snapshot (todayRealTime false) goes to onQuotationUpdated if the intraday
                    // fragment exists, and a push goes to applyRealTimeData. The five-day and
                    // K-line fragments are not updated from here.
                    if (!todayRealTime){
                        if (qt != null && timeShareFragment != null){
                            timeShareFragment.onQuotationUpdated(qt);
                        }
                    }else{
                        timeShareFragment.applyRealTimeData(qt);
                    }

                }
            }
        });
    }

    @Override
    public void onClose() {
        finish();
    }
}
