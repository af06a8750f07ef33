/*
 * Trade screen for one market, chosen by the "stock_market_type" argument. It shows an asset
 * summary, a menu row and a tabbed area for holdings, orders, cancels and modifies. Selecting a
 * tab calls switchTab, which builds that tab's view on first use, refreshes it and places it alone
 * in tabContainer. currentTab records the choice so onRefresh can refresh just that view.
 * Pull-to-refresh rebinds the asset view's listeners and stops the indicator after a fixed delay.
 */
package com.talladex.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.quote.utils.StockSearch;
import com.talladex.trade.R;
import com.talladex.trade.activity.view.ActionCallback;
import com.talladex.trade.activity.view.EntrustOrderListView;
import com.talladex.trade.activity.view.StockHoldingView2;
import com.talladex.trade.api.model.TFTradeStock;
import com.talladex.trade.fragment.adapter.TradeStockAdapter;
import com.talladex.trade.fragment.view.TFTradeAssetView;
import com.talladex.trade.utils.ActivityRouter;
import com.talladex.trade.utils.TradeUtils;

import tab.TabItem;

import java.util.ArrayList;
import java.util.List;

public class TradeMarketFragment extends LazyLoadFragment implements View.OnClickListener {
    // 交易市场：香港、美国、国内、期权

    private String marketType = "";

    private SmartRefreshLayout refreshLayout;
    private TFTradeAssetView assetView;
    private TFSlidingTabLayout tabLayout;
    private LinearLayout tabContainer;

    /**
     * These tab views start null and are created on first selection in switchTab. After that they
     * are kept and re-added, so their state survives tab changes.
     */
    private StockHoldingView2 positionView;
    private EntrustOrderListView entrustView;//委托
    private EntrustOrderListView cancelView;//撤单
    private EntrustOrderListView modifyView;//改单

    private StockSearch marketResolver;

    private List<TabItem> tabItems = new ArrayList<>();

    /**
     * Tab ids come from initTabs (0 to 3), so a tab's id is exactly the index switchTab expects.
     */
    private TFSlidingTabLayout.OnTabSelectListener tabSelectListener = new TFSlidingTabLayout.OnTabSelectListener() {
        @Override
        public void onTabSelect(TabItem tab) {
            switchTab(tab.id);
        }
    };

    /**
     * Holds the last index passed to switchTab and defaults to 0. onRefresh switches on it.
     */
    public int currentTab = 0;

    /**
     * Delay in milliseconds before the pull-to-refresh indicator is stopped on the online path.
     */
    private static final int REFRESH_DELAY = 1000;

    public static TradeMarketFragment newInstance(String marketType) {
        TradeMarketFragment fragment = new TradeMarketFragment();
        Bundle args = new Bundle();
        args.putString("stock_market_type", marketType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trade_market;
    }

    @Override
    public void initViews(View root) {
        // getArguments must be non-null, as set by newInstance. Market "K" shows the IPO menu, and
        // "t_v" drops the modify tab.
        marketType = getArguments().getString("stock_market_type");

        // tabItems must be filled before setTitles reads it a few lines below.
        initTabs();

        marketResolver = new StockSearch(getActivity());

        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                refreshData();
            }
        });
        assetView = (TFTradeAssetView) root.findViewById(R.id.trade_asset_view);
        assetView.applyMarketType(marketType);
        assetView.refreshData();

        tabLayout = (TFSlidingTabLayout) root.findViewById(R.id.entrust_tab);
        tabContainer = root.findViewById(R.id.tab_container_view);
        tabLayout
                .setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTitles(tabItems)
                .setTextSize(14)
                .setTabMargin(DisplayUtils.dpToPx(25.0F))
                .setOnTabSelectListener(tabSelectListener)
                .relayout();

        if (marketType.equals("K")) {
            root.findViewById(R.id.menu_ipo).setVisibility(View.VISIBLE);
            root.findViewById(R.id.menu_ipo).setOnClickListener(this);
        } else {
            root.findViewById(R.id.menu_ipo).setVisibility(View.GONE);
        }
        root.findViewById(R.id.menu_entrust).setOnClickListener(this);
        root.findViewById(R.id.menu_in_gold).setOnClickListener(this);
        root.findViewById(R.id.menu_trade_query).setOnClickListener(this);
        root.findViewById(R.id.menu_trade_more).setOnClickListener(this);
    }

    @Override
    public void onPageShown() {
        if (assetView != null) {
            assetView.bindListeners();
        }
    }

    @Override
    public void onPageHidden() {
    }

    /**
     * Refreshes only the current tab's view. A tab that was never opened has a null view and is
     * skipped. The holdings tab calls refresh, while the order tabs call refreshIfVisible.
     */
    @Override
    public void onRefresh() {
        if (assetView != null) {
            assetView.bindListeners();
        }

        switch (currentTab) {
            case 0:
                if (positionView != null) positionView.refresh();
                break;
            case 1:
                if (entrustView != null) entrustView.refreshIfVisible();
                break;
            case 2:
                if (cancelView != null) cancelView.refreshIfVisible();
                break;
            case 3:
                if (modifyView != null) modifyView.refreshIfVisible();
                break;
        }
    }

    /**
     * Each case clears the container, creates its view once, refreshes it and adds it. Only one
     * tab view is attached at any time. An index outside 0 to 3 still updates currentTab but
     * leaves the container unchanged.
     */
    private void switchTab(int index) {
        currentTab = index;
        switch (index) {
            case 0:
                tabContainer.removeAllViews();
                if (positionView == null) {
                    positionView = new StockHoldingView2(getActivity(), marketType);
                    positionView.setOnHolderItemClickListener(new TradeStockAdapter.OnStockClickListener() {
                        @Override
                        public void onStockClick(TFTradeStock stock) {
                            // A null stock, or a code whose market cannot be resolved (findSetCode
                            // returns -1), shows the same error toast and opens nothing.
                            if (stock == null) {
                                showToastMessage("股票代码错误");
                                return;
                            }
                            // The code is padded first, only when padStockCodeIfHk applies, so the
                            // market lookup and the quote both use the padded code.
                            String stockCode = TradeUtils.padStockCodeIfHk(stock.stockCode);
                            int market = marketResolver.findSetCode(stockCode);
                            if (market == -1) {
                                showToastMessage("股票代码错误");
                                return;
                            }

                            // The quote carries the resolved market and the padded code. It is
                            // passed under "keys_stock" to the "1-21-2" route, the same route as
                            // the entrust menu item.
                            com.velrodor.sdk.market.StockQuote quote = new com.velrodor.sdk.market.StockQuote(market, stockCode);
                            Intent intent = new Intent();
                            intent.putExtra("keys_stock", quote);
                            ActivityRouter.open(getActivity(), "1-21-2", intent);
                        }
                    });
                }
                positionView.refresh();
                tabContainer.addView(positionView);
                break;
            case 1:
                tabContainer.removeAllViews();
                if (entrustView == null) {
                    // The second argument is 2, 3 or 4 for the entrust, cancel and modify views.
                    // Only the entrust and cancel views receive entrustResponseListener.
                    entrustView = new EntrustOrderListView(getActivity(), 2, marketType);
                    entrustView.setTradeEntrustResponse(entrustResponseListener);
                }
                entrustView.refreshIfVisible();
                tabContainer.addView(entrustView);
                break;
            case 2:
                tabContainer.removeAllViews();
                if (cancelView == null) {
                    cancelView = new EntrustOrderListView(getActivity(), 3, marketType);
                    cancelView.setTradeEntrustResponse(entrustResponseListener);
                }
                cancelView.refreshIfVisible();
                tabContainer.addView(cancelView);
                break;
            case 3:
                tabContainer.removeAllViews();
                if (modifyView == null) {
                    modifyView = new EntrustOrderListView(getActivity(), 4, marketType);
                }
                modifyView.refreshIfVisible();
                tabContainer.addView(modifyView);
                break;
            default:
        }
    }

    /**
     * Builds four tabs with ids 0 to 3. For market "t_v" only the first three are added, so the
     * modify tab, id 3, cannot be selected there.
     */
    private void initTabs() {
        TabItem tabItem1 = new TabItem("持仓", 0);
        tabItems.add(tabItem1);
        TabItem tabItem2 = new TabItem("委托", 1);
        tabItems.add(tabItem2);
        TabItem tabItem3 = new TabItem("撤单", 2);
        tabItems.add(tabItem3);
        if (!marketType.equals("t_v")) {
            TabItem tabItem4 = new TabItem("改单",3);
            tabItems.add(tabItem4);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.menu_entrust) {
            ActivityRouter.open(activity, "1-21-2", null);
        } else if (view.getId() == R.id.menu_in_gold) {
            Intent intent = new Intent();
            // An empty Intent is attached as the "intent" extra. The IPO route below is built the
            // same way.
            TFRouterProxy.route("talladex://trade/ingold").withParcelable("intent", intent)
                    .navigation(activity);
        } else if (view.getId() == R.id.menu_ipo) {
            Intent intent = new Intent();
            TFRouterProxy.route("talladex://trade/ipo").withParcelable("intent", intent)
                    .navigation(activity);
        } else if (view.getId() == R.id.menu_trade_query) {
            ActivityRouter.open(activity, "1-21-3", null);
        } else if (view.getId() == R.id.menu_trade_more) {
            ActivityRouter.open(activity, "1-21-99", null);
        }
    }

    protected void refreshData() {
        // When offline, this shows a dialog, stops the indicator at once and returns.
        if (!network.NetworkUtil.isNetworkAvailable(getActivity())) {
            MessageDialog.show(getActivity(), getString(R.string.up_base_ui_network_error_toast));
            finishRefresh();
            return;
        }
        // Online path: the asset view's listeners are rebound and the indicator is stopped
        // REFRESH_DELAY ms later. It does not wait for the data to arrive.
        if (assetView != null) {
            assetView.bindListeners();
        }
        handler.postDelayed(this::finishRefresh, REFRESH_DELAY);
    }

    private Handler handler = new Handler();

    /**
     * Does nothing while refreshLayout is null, which is the case until initViews has run.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    /**
     * Attached only to the entrust and cancel views. It rebinds the asset view's listeners after
     * those views report an action.
     */
    public ActionCallback entrustResponseListener = new ActionCallback() {
        @Override
        public void run() {
            if (assetView != null) {
                assetView.bindListeners();
            }
        }
    };
}
