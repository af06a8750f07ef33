/*
 * Shows trade query results in four tabs that share one container: today's orders, today's deals,
 * historical orders and historical deals. The starting tab comes from the int extra
 * keys_trade_query_type, defaulting to 0. Selecting a tab clears the container, creates that tab's
 * view on first use, reloads its data and adds it back. The views are kept in fields, so returning
 * to a tab reuses the same instance instead of building a new one.
 */
package com.talladex.trade.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.trade.R;
import com.talladex.trade.fragment.HistoryEntrustView2;
import com.talladex.trade.fragment.StockDealView;
import com.talladex.trade.fragment.TodayEntrustView2;
import com.talladex.trade.fragment.TradeHistoryDealView;

import java.util.ArrayList;

public class TFTradeQueryActivity extends TFTradeBaseActivity {
    private static final String TAG = "TFTradeQueryActivity";
    private TFSlidingTabLayout tabLayout;
    /**
     * Each item's index, 0 to 3, is the value showTab switches on.
     */
    private ArrayList<tab.TabItem> tabItems;

    private TodayEntrustView2 todayOrderFragment; //当日委托
    private StockDealView todayDealFragment; //当日成交
    private HistoryEntrustView2 historyOrderFragment; //历史委托
    private TradeHistoryDealView historyDealFragment; //历史成交

    /**
     * Used as the tab position, so it is expected to be 0 to 3; the default 0 opens today's
     * orders.
     */
    private int queryType;
    private LinearLayout container;



    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_query);
        queryType = getIntent().getIntExtra("keys_trade_query_type",0);
        initTabs();
    }

    private void initTabs() {
        tabItems = new ArrayList<>();
        tabItems.add(new tab.TabItem("当日委托",0));
        tabItems.add(new tab.TabItem("当日成交", 1));
        tabItems.add(new tab.TabItem("历史委托", 2));
        tabItems.add(new tab.TabItem("历史成交", 3));
        // Looked up before the tab layout is configured, so it is already set for any showTab call
        // that a tab selection triggers.
        container = (LinearLayout) findViewById(R.id.query_container);
        tabLayout = (TFSlidingTabLayout) findViewById(R.id.trade_query_tab);
        tabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTitles(tabItems)
                .setTabMode(2)
                .setTextSize(14)
                .setOnTabSelectListener(tabListener)
                .setCurrentPosition(queryType)
                .relayout();

    }

    private TFSlidingTabLayout.OnTabSelectListener tabListener = new TFSlidingTabLayout.OnTabSelectListener() {
        @Override
        public void onTabSelect(tab.TabItem item) {
            showTab(item);
        }
    };

    private void showTab(tab.TabItem item){
        // Each case removes the current view first, so the container holds only one tab's view; an
        // index outside 0 to 3 leaves the container unchanged.
        switch (item.index){
            case 0: // 当日委托
                container.removeAllViews();
                if (todayOrderFragment == null){
                    todayOrderFragment = new TodayEntrustView2(TFTradeQueryActivity.this);
                }
                todayOrderFragment.refresh();
                container.addView(todayOrderFragment);
                break;
            case 1:// 当日成交
                container.removeAllViews();
                if (todayDealFragment == null)
                    todayDealFragment = new StockDealView(TFTradeQueryActivity.this);
                todayDealFragment.refresh();
                container.addView(todayDealFragment);
                break;
            case 2: // 历史委托
                container.removeAllViews();
                if (historyOrderFragment == null){
                    historyOrderFragment = new HistoryEntrustView2(TFTradeQueryActivity.this);
                }
                // This view reloads through reload, while the other three use refresh.
                historyOrderFragment.reload();
                container.addView(historyOrderFragment);
                break;
            case 3: // 历史成交
                container.removeAllViews();
                if (historyDealFragment == null)
                    historyDealFragment = new TradeHistoryDealView(TFTradeQueryActivity.this);
                historyDealFragment.refresh();
                container.addView(historyDealFragment);
                break;
            default:break;
        }
    }


    @Override
    public String getDefaultTitle() {
        return "查询";
    }
}
