/*
 * Shows one simulated-trading account's market page: an asset summary above a sliding tab strip
 * whose tabs swap holding, entrust and cancel lists into one container. initView reads the market
 * type and account id that newInstance stored, builds the tabs, and wires up pull-to-refresh and
 * the menu clicks. showTab builds each list view the first time its tab is picked, then reuses it
 * and refreshes it on every showing. currentTab records that choice so onUserVisible refreshes the
 * same list. Pull-to-refresh reloads only the assets. Trade results from the entrust and cancel
 * lists also refresh the assets.
 */
package com.talladex.trade.simlua;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.quote.utils.StockSearch;
import com.talladex.trade.R;
import com.talladex.trade.activity.view.ActionCallback;
import com.talladex.trade.simlua.adapter.HoldingAdapter;
import com.talladex.trade.simlua.model.TFSimHoldingInfo;
import com.talladex.trade.simlua.view.TFTradeSimAssetView;
import com.talladex.trade.simlua.view.TradeEntrustView;
import com.talladex.trade.simlua.view.TradeHoldView;
import com.talladex.trade.utils.ActivityRouter;
import com.talladex.trade.utils.TradeUtils;

import tab.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟交易市场页面
 */

public class TradeSimMarketFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * Milliseconds between starting a pull-to-refresh and closing its indicator; the indicator
     * closes on this timer, not on any completion signal from the asset view.
     */
    private final static int DELAY_MS = 1000;

    private SmartRefreshLayout refreshLayout;
    private TFTradeSimAssetView assetView;
    private TFSlidingTabLayout tabLayout;
    private LinearLayout tabContainer;

    /**
     * Created lazily by showTab and kept for reuse; it stays null until its tab is first selected,
     * which is why every use outside showTab checks for null.
     */
    private TradeHoldView holdingView;
    private TradeEntrustView entrustView;
    private TradeEntrustView cancelView;
    private TradeEntrustView analyseView;

    /**
     * Filled from the arguments in initView and handed to the asset view and to each list view;
     * the empty default only holds before initView runs.
     */
    private String marketType = "";
    private int stcId;
    /**
     * Filled by initTabs and given to the tab strip in initView; the strip shows the items in the
     * order they were added.
     */
    private List<TabItem> tabItems = new ArrayList<>();
    private StockSearch codeResolver;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; finishRefresh is posted here.
     */
    private Handler handler = new Handler();

	/**
	 * Stores the market type and account id under the keys that initView reads back. initView
	 * calls getArguments() without a null check, so the fragment must be created this way.
	 */
	public static TradeSimMarketFragment newInstance(String market, int stcId) {
        TradeSimMarketFragment fragment = new TradeSimMarketFragment();
        Bundle args = new Bundle();
        args.putString("stock_market_type", market);
        args.putInt("key_sim_stcid", stcId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onUserInvisible() {
    }

    @Override
    public void onFirstUserVisible() {
        // On first visibility only the assets load; a list loads when showTab first displays it.
        if(assetView != null) {
            assetView.refresh();
        }
    }

    @Override
    public void onUserVisible() {
        if(assetView != null) {
            assetView.refresh();
        }
        // The case numbers are the TabIndex values; a view never built is still null and is
        // skipped, so only the list last shown is reloaded.
        switch (currentTab){
            case 0:{
                if(holdingView != null) {
                    holdingView.refresh();
                }
                break;
            }
            case 1:{
                if(entrustView != null) {
                    entrustView.refresh();
                }
                break;
            }
            case 2:{
                if(cancelView != null) {
                    cancelView.refresh();
                }
                break;
            }
            case 3:{
                if(analyseView != null) {
                    analyseView.refresh();
                }
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trade_sim_market;
    }

    @Override
    public void initView(View rootView) {
        marketType = getArguments().getString("stock_market_type");
        // stcId falls back to 0 when the key is absent.
        stcId = getArguments().getInt("key_sim_stcid", 0);
        // Must run before the tab strip is set up below, because setTitles takes tabItems as it
        // stands at that point.
        initTabs();
        // Created here so it exists before any holding row can be clicked; the click handler uses
        // it to resolve a code to a set code.
        codeResolver = new StockSearch(getActivity());

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                refreshData();
            }
        });

        assetView = rootView.findViewById(R.id.trade_asset_view);
        assetView.applyMarket(marketType);
        assetView.setAccountType(stcId);

        tabLayout = rootView.findViewById(R.id.entrust_tab);
        tabContainer = rootView.findViewById(R.id.tab_container_view);
        // relayout comes last so the strip is laid out with every setting above; tabSelectListener
        // forwards each selection to showTab.
        tabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTextSize(14)
                .setTabMargin(DisplayUtils.dpToPx(25.0F))
                .setTitles(tabItems)
                .setOnTabSelectListener(tabSelectListener)
                .relayout();

        rootView.findViewById(R.id.menu_entrust).setOnClickListener(this);
        rootView.findViewById(R.id.menu_trade_query).setOnClickListener(this);
        rootView.findViewById(R.id.menu_analyse).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The entrust and query entries pass only the account id to their routes; the holding
        // click opens the same entrust route with a stock added.
        if(v.getId() == R.id.menu_entrust) {
            Intent intent = new Intent();
            intent.putExtra("key_sim_stcid", stcId);
            ActivityRouter.open(getActivity(), "1-21-11", intent);
        }else if(v.getId() == R.id.menu_trade_query) {
            Intent intent = new Intent();
            intent.putExtra("key_sim_stcid", stcId);
            ActivityRouter.open(getActivity(), "1-21-11-1", intent);
        }else if(v.getId() == R.id.menu_analyse) {
            // Fills the {cid} and {uid} placeholders of the configured SIM_ANALYSE address. For
            // example, stcId 7 turns {cid} into "7", and {uid} becomes the stored sim_account
            // value.
            TFRouterProxy.route(AddressConfig.getInstance().getUrl("SIM_ANALYSE").replace("{cid}", "" + stcId)
                    .replace("{uid}", "" + AppSettings.getInstance().getString("sim_account")))
                    .navigation(getActivity());
        }
    }

    private void initTabs() {
        // Each item carries its TabIndex value, which onTabSelect hands to showTab unchanged.
        TabItem holdingTab = new TabItem("持仓", SimTradeConstants.TabIndex.TAB_HOLDING);
        tabItems.add(holdingTab);
        TabItem entrustTab = new TabItem("委托", SimTradeConstants.TabIndex.TAB_ENTRUST);
        tabItems.add(entrustTab);
        TabItem cancelTab = new TabItem("撤单", SimTradeConstants.TabIndex.TAB_CANCEL);
        tabItems.add(cancelTab);
    }

    private TFSlidingTabLayout.OnTabSelectListener tabSelectListener = new TFSlidingTabLayout.OnTabSelectListener() {
        @Override
        public void onTabSelect(TabItem tabItem) {
            showTab(tabItem.index);
        }
    };

    /**
     * Written only by showTab and read by onUserVisible. It starts at 0, the holding tab's index,
     * before any tab is selected.
     */
    public int currentTab = 0;
    /**
     * Each case empties the container before adding its view, so only one list is attached at a
     * time. An index with no case still updates currentTab but leaves the container as it was.
     */
    private void showTab(int index) {
        currentTab = index;
        switch (index){
            case SimTradeConstants.TabIndex.TAB_HOLDING:{
                tabContainer.removeAllViews();
                if(holdingView == null) {
                    holdingView = new TradeHoldView(getActivity(), marketType, stcId);
                    holdingView.setOnHolderItemClickListener(new HoldingAdapter.HoldingClickListener() {
                        @Override
                        public void onHoldingClick(TFSimHoldingInfo item) {
                            // A null row and an unresolvable code get the same error message and
                            // open nothing.
                            if(item == null) {
                                MessageDialog.show(getActivity(), "股票代码错误");
                                return;
                            }
                            // The code goes through TradeUtils.padStockCodeIfHk before lookup, and
                            // that padded form is used both for the lookup and for the quote.
                            String stockCode = TradeUtils.padStockCodeIfHk(item.getSecuCode());
                            int type = codeResolver.findSetCode(stockCode);
                            // findSetCode reports a code it cannot place as -1.
                            if (type == -1) {
                                MessageDialog.show(getActivity(), "股票代码错误");
                                return;
                            }
                            // The quote pairs the resolved set code with the padded code and
                            // travels under "keys_stock" alongside the account id.
                            com.velrodor.sdk.market.StockQuote stock = new com.velrodor.sdk.market.StockQuote(type, stockCode);
                            Intent intent = new Intent();
                            intent.putExtra("keys_stock", stock);
                            intent.putExtra("key_sim_stcid", stcId);
                            ActivityRouter.open(getActivity(), "1-21-11", intent);
                        }
                    });
                }
                holdingView.refresh();
                tabContainer.addView(holdingView);
                break;
            }
            case SimTradeConstants.TabIndex.TAB_ENTRUST:{
                tabContainer.removeAllViews();
                if(entrustView == null) {
                    // The entrust and cancel tabs use the same view class and differ only by this
                    // second argument (2 versus 3); both report results through
                    // tradeResultListener.
                    entrustView = new TradeEntrustView(getActivity(), 2, stcId, marketType);
                    entrustView.setTradeEntrustResponse(tradeResultListener);
                }
                entrustView.refresh();
                tabContainer.addView(entrustView);
                break;
            }
            case SimTradeConstants.TabIndex.TAB_CANCEL:{
                tabContainer.removeAllViews();
                if(cancelView == null) {
                    cancelView = new TradeEntrustView(getActivity(), 3, stcId, marketType);
                    cancelView.setTradeEntrustResponse(tradeResultListener);
                }
                cancelView.refresh();
                tabContainer.addView(cancelView);
                break;
            }
            case 3: {
                tabContainer.removeAllViews();
                if (analyseView == null) {
                    analyseView = new TradeEntrustView(getActivity(), 4, stcId, marketType);
                }
                analyseView.refresh();
                tabContainer.addView(analyseView);
                break;
            }
        }
    }

    /**
     * Shared by the entrust and cancel views; it refreshes only the asset summary, not the list
     * that reported the result.
     */
    public ActionCallback tradeResultListener = new ActionCallback() {
        @Override
        public void run() {
            // 刷新一下资产
            if(assetView != null) {
                assetView.refresh();
            }
        }
    };

    protected void refreshData() {
        // When this check fails, the network-error message is shown, the indicator is closed at
        // once and the method returns before the delayed finish is posted.
        if(!network.NetworkUtil.isNetworkAvailable(getActivity())) {
            MessageDialog.show(getActivity(), getString(R.string.up_base_ui_network_error_toast));
            finishRefresh();
            return;
        }
        // Only the assets reload here; the list in the visible tab is not refreshed by a pull.
        if(assetView != null) {
            assetView.refresh();
        }

        // The indicator closes DELAY_MS later whether or not the asset reload has finished.
        handler.postDelayed(this::finishRefresh, DELAY_MS);
    }

    /**
     * Passes true, so the indicator finishes as a success even on the path where the network check
     * failed.
     */
    public void finishRefresh() {
        if(refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }
}
