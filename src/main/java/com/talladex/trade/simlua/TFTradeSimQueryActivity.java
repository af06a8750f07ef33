/*
 * Query screen for a simulated account with four tabs: today's orders, today's deals, order
 * history and deal history. setupContent reads the starting tab and account id from the intent
 * before initTabs builds the tabs, so each list view is created with that id. Selecting a tab
 * swaps the matching view into a single container. Views are created once, kept in fields, and
 * refreshed every time they are shown.
 */
package com.talladex.trade.simlua;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.trade.R;
import com.talladex.trade.activity.TFTradeBaseActivity;

import tab.TabItem;

import java.util.ArrayList;

public class TFTradeSimQueryActivity extends TFTradeBaseActivity {
    private LinearLayout container;

    private SimOrderListView entrustFragment;
    private SimDealListView dealFragment;
    private EntrustHistoryView historyEntrustFragment;
    private DealHistoryView historyDealFragment;

    private TFSlidingTabLayout tabLayout;
    private ArrayList<TabItem> tabItems;

    /**
     * Index of the first selected tab, read from the intent; 0 when absent.
     */
    private int queryType;

    private int stcId = 0;

    /**
     * Needs setContentView done and queryType set, since it looks up views and selects the
     * starting tab.
     */
    private void initTabs() {
        tabItems = new ArrayList<>();
        // The second TabItem argument is the type that showFragment switches on.
        tabItems.add(new TabItem("当日委托", 0));
        tabItems.add(new TabItem("当日成交", 1));
        tabItems.add(new TabItem("历史委托", 2));
        tabItems.add(new TabItem("历史成交", 3));

        container = (LinearLayout) findViewById(R.id.query_container);

        tabLayout = (TFSlidingTabLayout) findViewById(R.id.trade_query_tab);

        tabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTitles(tabItems)
                .setTabMode(2)
                .setTextSize(14)
                .setOnTabSelectListener(tabSelectListener)
                .setCurrentPosition(queryType)
                .relayout();
    }

    /**
     * For types 0 to 3 it clears the container, creates the view on first use with the current
     * stcId, refreshes it and adds it; any other type leaves the container unchanged.
     */
    private void showFragment(TabItem item) {
        switch (item.type) {
            case 0:
                container.removeAllViews();
                if (null == entrustFragment) {
                    entrustFragment = new SimOrderListView(this, stcId);
                }
                entrustFragment.refresh();
                container.addView(entrustFragment);
                break;
            case 1:
                container.removeAllViews();
                if (null == dealFragment) {
                    dealFragment = new SimDealListView(this, stcId);
                }
                dealFragment.refresh();
                container.addView(dealFragment);
                break;
            case 2:
                container.removeAllViews();
                if (null == historyEntrustFragment) {
                    historyEntrustFragment = new EntrustHistoryView(this, stcId);
                }
                historyEntrustFragment.refresh();
                container.addView(historyEntrustFragment);
                break;
            case 3:
                container.removeAllViews();
                if (null == historyDealFragment) {
                    historyDealFragment = new DealHistoryView(this, stcId);
                }
                historyDealFragment.refresh();
                container.addView(historyDealFragment);
                break;
        }
    }

    /**
     * A field initializer, so the listener exists before setupContent calls initTabs.
     */
    private TFSlidingTabLayout.OnTabSelectListener tabSelectListener = new TFSlidingTabLayout.OnTabSelectListener() {
        @Override
        public void onTabSelect(TabItem item) {
            showFragment(item);
        }
    };

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_query);
        queryType = getIntent().getIntExtra("keys_trade_query_type", 0);

        // Read before initTabs so that views built on tab selection get the right id.
        stcId = getIntent().getIntExtra("key_sim_stcid", 0);

        initTabs();
    }

    @Override
    public String getDefaultTitle() {
        return "查询";
    }
}
