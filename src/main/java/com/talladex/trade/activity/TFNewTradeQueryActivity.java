/*
 * Shows the trade query screen: a sliding tab bar with four tabs for today's orders, today's
 * deals, order history and deal history, above one container that holds the list for the selected
 * tab. setupContent reads the starting tab from the intent before it builds the tabs. Each tab
 * selection swaps the container's content for that tab's list view, which is created once and
 * refreshed on every selection.
 */
package com.talladex.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.trade.R;
import com.talladex.trade.fragment.HistoryDealView;
import com.talladex.trade.fragment.HistoryEntrustView;
import com.talladex.trade.fragment.TodayEntrustView;
import com.talladex.trade.fragment.TradeDealListView;
import tab.TabItem;

import java.util.ArrayList;

/*交易-查询*/
public class TFNewTradeQueryActivity extends TFTradeBaseActivity {
    private final static String TAG = "TFTradeQueryActivity";
    private TFSlidingTabLayout tabLayout;
    private ArrayList<TabItem> tabItems;

    private LinearLayout contentContainer;
    private TodayEntrustView todayEntrustView;
    private TradeDealListView todayDealView;
    private HistoryEntrustView historyEntrustView;
    private HistoryDealView historyDealView;
    /**
     * Starting tab index from the intent, 0 to 3 to match the TabItem indexes; it is read before
     * initTabs because setCurrentPosition uses it.
     */
    private int queryType;

    /**
     * Passes selections from the tab bar to onTabSelected, which switches the content.
     */
    private TFSlidingTabLayout.OnTabSelectListener tabSelectListener = new TFSlidingTabLayout.OnTabSelectListener() {

        @Override
        public void onTabSelect(TabItem tabItem) {
            onTabSelected(tabItem);
        }
    };

    private void initTabs() {
        tabItems = new ArrayList<>();
        tabItems.add(new TabItem("当日委托", 0));
        tabItems.add(new TabItem("当日成交", 1));
        tabItems.add(new TabItem("历史委托", 2));
        tabItems.add(new TabItem("历史成交", 3));

        // Both views come from activity_query, so setContentView must run before this.
        contentContainer = (LinearLayout)findViewById(R.id.query_container);
        tabLayout = (TFSlidingTabLayout)findViewById(R.id.trade_query_tab);
        tabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTitles(tabItems)
                .setTabMode(2)
                .setTextSize(14)
                .setOnTabSelectListener(tabSelectListener)
                .setCurrentPosition(queryType)
                .relayout();
    }

    private void onTabSelected(TabItem tabItem) {
        // Each case clears the container, builds its view only the first time, and refreshes it on
        // every selection, so going back to a tab reuses the same view but reloads its data. An
        // index outside 0 to 3 leaves the container unchanged.
        switch (tabItem.index) {
            case 0:
                contentContainer.removeAllViews();
                if (todayEntrustView == null) {
                    todayEntrustView = new TodayEntrustView(this);
                }
                todayEntrustView.refresh();
                contentContainer.addView(todayEntrustView);
                break;
            case 1:
                contentContainer.removeAllViews();
                if (todayDealView == null) {
                    todayDealView = new TradeDealListView(this);
                }
                todayDealView.refresh();
                contentContainer.addView(todayDealView);
                break;
            case 2:
                contentContainer.removeAllViews();
                if (historyEntrustView == null) {
                    historyEntrustView = new HistoryEntrustView(this);
                }
                historyEntrustView.refresh();
                contentContainer.addView(historyEntrustView);
                break;
            case 3:
                contentContainer.removeAllViews();
                if (historyDealView == null) {
                    historyDealView = new HistoryDealView(this);
                }
                historyDealView.refresh();
                contentContainer.addView(historyDealView);
                break;
        }
    }


    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_query);
        Intent intent = getIntent();
        // Defaults to 0, the today's orders tab, when the extra is absent.
        queryType = intent.getIntExtra("keys_trade_query_type", 0);
        initTabs();

    }

    @Override
    public String getDefaultTitle() {
        return "查询";
    }

}
