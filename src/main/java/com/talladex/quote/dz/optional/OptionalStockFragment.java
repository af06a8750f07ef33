/*
 * Shows one watch-list group of stocks, picked by the groupId that newInstance stores in the
 * fragment arguments. The first refreshHoldViews call runs initViews, which builds the presenter,
 * the adapter, the views and the EventBus registration; later calls reuse them. Lists arrive
 * through showStocks, which shows the rows, the recommended-stock grid (group 0 only) or the empty
 * view. Group 4 is filled from trade holdings matched by quote searches instead of
 * presenter.reloadStocks. A long press opens a menu that removes or pins a stock through
 * OptionalStockService, and pull-to-refresh refetches the groups and closes its indicator after a
 * fixed delay.
 */
package com.talladex.quote.dz.optional;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.config.ConfigRepository;
import com.talladex.base.data.DzRecommendStock;
import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.OptionalStockCache;
import com.talladex.base.util.OrgChecker;
import com.talladex.quote.R;
import com.talladex.quote.fragment.optional.OptionalStockHelper;
import com.talladex.quote.fragment.view.TFQuoteTradeHoldView;
import com.talladex.quote.views.TFQuoteAccountView;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;
import network.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.SearchInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.LoginSuccessEvent;
import event.QuoteConnectEvent;
import event.TradeHoldEvent;
import refresh.listener.RefreshInitListener;
import app.refresh.RefreshKernel;

public class OptionalStockFragment extends LazyLoadFragment implements OptionalStockContract.StockView, View.OnClickListener, OptionalStockItemView.StockItemListener {
    /**
     * refreshData closes the refresh indicator after this delay, whether or not the group fetch
     * has answered by then.
     */
    private static final int REFRESH_DELAY_MS = 1000; // 1秒，单位毫秒
    /**
     * Set from getActivity in initViews, so it is null until the first refreshHoldViews.
     */
    private Context context;
    private View rootView;
    private LinearLayout titleLayout;
    private TFQuoteAccountView accountView;
    private TFQuoteTradeHoldView tradeHoldView;
    private RecyclerView recyclerView;
    private OptionalStockAdapter2 adapter;
    private ImageView priceOrderIcon;
    private ImageView ratioOrderIcon;
    private RelativeLayout settingButton;
    private RelativeLayout recommendLayout;
    private LinearLayout recommendContentLayout;
    private RelativeLayout onekeyAddLayout;
    private RelativeLayout searchAddLayout;
    private RelativeLayout emptyLayout;
    private SmartRefreshLayout refreshLayout;
    private OptionalStockHelper stockHelper;
    private OptionalStockPresenter presenter;
    /**
     * Stays 0 until initViews reads it from the arguments. Group 0 falls back to recommended
     * stocks when empty, groups 1 and 2 turn off the account view's check, and group 4 is built
     * from trade holdings.
     */
    private int groupId = 0;
    /**
     * Makes initViews run only once, on the first refreshHoldViews; it is set only after every
     * view and the adapter exist.
     */
    private boolean created = false;
    /**
     * Holds the latest long-press menu; each showStockMenu replaces it, and the menu buttons
     * dismiss it through this field.
     */
    private PopupWindow mPopupWindow;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment;
     * refreshData uses it to post the delayed finishRefresh.
     */
    private Handler handler=new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.view_dz_optional_stock_component;
    }

    @Override
    public void showStocks(List<DzOptionalStock> list) {
        // A list that arrives before initViews has made the adapter is dropped. After that,
        // postUpdateEvent runs for every list, empty or not.
        if (adapter != null) {
            presenter.postUpdateEvent();
            if (list != null && !list.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                recommendLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                // The item view cache is set to the list size so that every row's view is kept
                // instead of recycled. For example, 40 stocks keep 40 cached row views.
                recyclerView.setItemViewCacheSize(list.size());
                this.adapter.setStocks(list);
            } else {
                // If the config has no recommended stocks, showRecommendStocks returns without
                // touching any view, so group 0 keeps whatever visibility it had before.
                if (groupId == 0) {
                    showRecommendStocks();
                } else {
                    showEmptyView();
                }
            }
        }
    }

    /**
     * Each mode maps to an icon: SORT_DESCENDING gives the down arrow, SORT_ASCENDING the up
     * arrow, and any other value the neutral icon. The price and ratio columns are set
     * independently.
     */
    @Override
    public void showSortIcons(int priceSortMode, int changeSortMode) {
        if (priceSortMode == OptionalStockPresenter.SORT_DESCENDING) {
            priceOrderIcon.setImageResource(R.drawable.ic_order_down);
        } else if (priceSortMode == OptionalStockPresenter.SORT_ASCENDING) {
            priceOrderIcon.setImageResource(R.drawable.ic_order_up);
        } else {
            priceOrderIcon.setImageResource(R.drawable.ic_order_normal);
        }
        if (changeSortMode == OptionalStockPresenter.SORT_DESCENDING) {
            ratioOrderIcon.setImageResource(R.drawable.ic_order_down);
        } else if (changeSortMode == OptionalStockPresenter.SORT_ASCENDING) {
            ratioOrderIcon.setImageResource(R.drawable.ic_order_up);
        } else {
            ratioOrderIcon.setImageResource(R.drawable.ic_order_normal);
        }
    }

    @Override
    public void onShow() {
        // The first call also builds the views through refreshHoldViews, so the view hierarchy
        // must already exist when the fragment is shown.
        refreshHoldViews();
    }

    @Override
    public void onHide() {
        // The presenter is still null if the fragment is hidden before it was ever shown.
        if (presenter != null) {
            presenter.postUpdateEvent();
        }
    }

    @Override
    public void refreshHoldViews() {
        // initViews calls getView(), so this method must run only after onCreateView has produced
        // the view.
        if (!created) {
            initViews();
        }
        if (AppSettings.getInstance().isNotRegistered()) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }
        // Group 4 holds the trade account's holdings, not a watch-list group, so it loads those
        // instead of calling reloadStocks.
        if (groupId != 4) {
            presenter.reloadStocks();
        } else {
            loadHoldStocks();
        }

        // The hold card shows only outside the target org and only when the key_optional_hold_card
        // setting is the string "1". The divider and the account check are then set per group.
        if (!OrgChecker.isTargetOrg() && AppSettings.getInstance().getString("key_optional_hold_card").equals("1")) {
            tradeHoldView.refreshLoginState();
            tradeHoldView.setVisibility(View.VISIBLE);
            // Groups 1 and 2 make the account view non-checkable; every other group, including 0
            // and 4, keeps it checkable.
            accountView.setCheckAble(groupId != 1 && groupId != 2);
            // Divider with the card: hidden for unregistered users, always shown in groups 1 and
            // 2, and in other groups shown only when a user account or a last account from
            // AccountHistory is stored.
            if (AppSettings.getInstance().isNotRegistered()) {
                rootView.findViewById(R.id.divider).setVisibility(View.GONE);
            } else if (groupId != 1 && groupId != 2) {
                // 没有任何账号信息时不显示分割线
                if (TextUtils.isEmpty(AppSettings.getInstance().getString("user_account"))
                        && TextUtils.isEmpty(AccountHistory.getLastAccount())) {
                    rootView.findViewById(R.id.divider).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                }
            } else {
                rootView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }
        } else {
            rootView.findViewById(R.id.divider).setVisibility(View.GONE);
            // Without the card setting, unregistered users still see the trade hold view with
            // checking turned off. Registered users lose the view but keep the per-group check
            // rule.
            if (AppSettings.getInstance().isNotRegistered()) {
                tradeHoldView.setVisibility(View.VISIBLE);
                accountView.setCheckAble(false);
            } else {
                accountView.setCheckAble(!(groupId == 1 || groupId == 2));
                tradeHoldView.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts a last update before EventBus unregistering, as long as initViews ever ran.
        if (presenter != null) {
            presenter.postUpdateEvent();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons open search carrying this group id, so a stock picked there is added to the
        // group being viewed.
        if (v.getId() == R.id.empty_button || v.getId() == R.id.bottom_add) {
            TFRouterProxy.route("talladex://quote/search")
                    .withInt("key_group_id", groupId)
                    .navigation(context);
        } else if (v.getId() == R.id.onekey_add) {
            // One-key add puts every configured recommended stock into this group. On success it
            // calls onResume directly to reload, and a failure is ignored.
            ArrayList<DzOptionalStock> stocks = buildRecommendStocks();
            if (stocks != null && !stocks.isEmpty()) {
                OptionalStockService.addStocksToGroup(context, groupId, stocks, new ResponseCallback<List<DzOptionalStockGroup>>() {
                    @Override
                    public void onSuccess(List<DzOptionalStockGroup> response) {
                        onResume();
                    }

                    @Override
                    public void onFailure(String s) {

                    }
                });
            }
        } else if (v.getId() == R.id.search_add) {
            TFRouterProxy.route("talladex://quote/search")
                    .withInt("key_group_id", groupId)
                    .navigation(context);

        } else if (v.getId() == R.id.ll_price) {
            // The presenter owns the sort state; showSortIcons is where the resulting modes are
            // drawn.
            presenter.togglePriceSort();
        } else if (v.getId() == R.id.ll_ratio) {
            presenter.toggleChangeSort();

        } else if (v.getId() == R.id.iv_optional_setting) {
            TFRouterProxy.route("1-41-10")
                    .navigation(context);
        } else if (v.getId() == R.id.tv_empty_button) {
            // Group 4's empty view: trade with a trade login, log in to trade without one.
            if (SessionManager.getInstance().getSession() != null) {
                TFRouterProxy.route("1-21-2").navigation(context);
            } else {
                TFRouterProxy.route("1-21").navigation(context);
            }
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveQuoteConnectEvent(QuoteConnectEvent event) {
        // Quote reconnects are ignored while the fragment is not shown to the user, so only the
        // visible group re-requests quotes.
        if (event != null && isShownToUser()) {
            if (presenter != null) {
                presenter.updateQuotes(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveTradeHoldEvent(TradeHoldEvent event) {
        // Other groups ignore holding changes, because their lists do not come from
        // OptionalStockCache.
        if (groupId == 4) {
            loadHoldStocks();
        }
    }

    /**
     * Hands group 4 the holdings that the trade login put in OptionalStockCache, each under the
     * market that the quote search gives its code (the first result with that very code, as
     * StockSearch.findSetCode picks the holding's set code); a code the search does not find is
     * left out.
     */
    private void loadHoldStocks() {
        // The cache list is copied so that holdStocks.size(), which countAnswer compares against,
        // cannot change while searches are still answering.
        final List<TFOptionalStock> holdStocks = new ArrayList<>(OptionalStockCache.getInstance().getOptionalStocks());
        final ArrayList<DzOptionalStock> stocks = new ArrayList<>();
        // Anonymous callbacks may only capture effectively final locals, so the count lives in a
        // mutable holder that every answer increments.
        final IntHolder answered = new IntHolder(0);
        // With no holdings no search is sent and no callback would ever fire, so the empty list is
        // handed over here.
        if (holdStocks.isEmpty()) {
            presenter.setStocks(stocks);
        }
        for (final TFOptionalStock holdStock : holdStocks) {
            QuoteRequests.searchStocks(holdStock.code, new QuoteRequests.ResultCallback<SearchInfo>() {
                @Override
                public void onDataList(List<SearchInfo> list) {
                    // A null result is treated as an empty one, so the holding is skipped but
                    // still counted.
                    for (SearchInfo info : list == null ? Collections.<SearchInfo>emptyList() : list) {
                        if (holdStock.code.equals(info.getCode())) {
                            DzOptionalStock stock = new DzOptionalStock();
                            // Stocks are appended in the order their searches answer, not in cache
                            // order. For example, with holdings A, B, C where B fails and C has no
                            // exact code match, the third answer hands over [A] alone.
                            stock.groupId = groupId;
                            stock.stockName = holdStock.name;
                            stock.stockCode = holdStock.code;
                            stock.marketCode = info.getMarketId();
                            stock.exchangeId = Utils.Companion.getExchangeIdBy(stock.marketCode);
                            stock.symbolFlag = info.getSymbolFlag();
                            stocks.add(stock);
                            break;
                        }
                    }
                    countAnswer();
                }

                @Override
                public void onUpdateError(int errorCode, String str) {
                    // Errors also count, so one failed search does not hold back the whole group.
                    countAnswer();
                }

                /** The group is handed over once every holding's search has answered. */
                private void countAnswer() {
                    // The list is handed over only when the count equals the holding count; if any
                    // search never answers, setStocks is not called.
                    if (++answered.value == holdStocks.size()) {
                        presenter.setStocks(stocks);
                    }
                }
            });
        }
    }

    public void onFooterClick(View itemView) {

    }

    @Override
    public OptionalStockPresenter getPresenter() {
        return presenter;
    }

    private void showStockMenu(View view, final DzOptionalStock stock, int position) {
        View popView = LayoutInflater.from(context).inflate(R.layout.view_optionalstock_menu_window, null);
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View delButton = popView.findViewById(R.id.tv_stock_del);
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // The removal request identifies the stock by its group, market code and stock
                // code only.
                DzOptionalStock oldStock = new DzOptionalStock();
                oldStock.groupId = stock.groupId;
                oldStock.marketCode = stock.marketCode;
                oldStock.stockCode = stock.stockCode;

                OptionalStockService.removeStocks(context, Collections.singletonList(oldStock), new ResponseCallback<List<DzOptionalStockGroup>>() {
                    @Override
                    public void onSuccess(List<DzOptionalStockGroup> response) {
                        MessageDialog.show(context, "删除自选成功");
                        // Group 4 is not reloaded after removal, because its rows come from the
                        // holdings cache.
                        if (groupId != 4) {
                            presenter.reloadStocks();
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        MessageDialog.show(context, "删除自选失败");
                    }
                });

            }
        });
        View topButton = popView.findViewById(R.id.tv_stock_top);
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Pinning moves the stock to position 0 of its group; every group except 0 pins in
                // its own id.
                int groupType = groupId;

                // 全部分组下按股票所属市场确定分组
                if (groupId == 0) {
                    // For example, a US-exchange stock long-pressed in group 0 is pinned in group
                    // 2, a stock-market stock in group 3, and anything else in group 1.
                    if (MarketTypes.isStockMarket(stock.marketCode)) {
                        groupType = 3;
                    } else if (MarketTypes.isUsExchange(stock.marketCode)) {
                        groupType = 2;
                    } else {
                        groupType = 1;
                    }
                }

                OptionalStockService.setStockPosition(context, groupType, stock, 0, new ResponseCallback<List<DzOptionalStockGroup>>() {
                    @Override
                    public void onSuccess(List<DzOptionalStockGroup> response) {
                        if (groupId != 4) {
                            presenter.reloadStocks();
                        }
                    }

                    @Override
                    public void onFailure(String s) {

                    }
                });
            }
        });
        mPopupWindow.setContentView(popView);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // On older Android versions a PopupWindow dismisses on an outside touch only when it has a
        // background drawable, so an empty one is set here.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (view != null) {
            // The x offset centres a 150dp-wide menu inside 16dp side margins. For a 1080px screen
            // at density 3, that gives (1080 − 450 − 96) / 2 = 267px.
            int width = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(150.0F) - DisplayUtils.dpToPx(16.0F) * 2) / 2;
            // showAsDropDown anchors at the row's bottom, so minus twice the row height plus 10dp
            // lifts the menu above the row. With a 180px row this gives −360 + 30 = −330px. A null
            // view builds the window but never shows it.
            mPopupWindow.showAsDropDown(view, width, -view.getHeight() * 2 + DisplayUtils.dpToPx(10.0F));
        }
    }

    @Override
    public void onItemClick(View itemView, DzOptionalStock stock, int position) {

    }

    @Override
    public void onItemLongClick(View itemView, DzOptionalStock stock, int position) {
        showStockMenu(itemView, stock, position);
    }

    private void showRecommendStocks() {
        // Recommended stocks come from the app config and are laid out three to a row.
        ArrayList<DzOptionalStock> recommendStocks = buildRecommendStocks();
        if (recommendStocks == null || recommendStocks.isEmpty()) {
            return;
        }
        // Old rows are removed first so that repeated calls do not stack duplicate grids.
        recommendContentLayout.removeAllViews();
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.VISIBLE);
        // This takes the ceiling of n / 3. For example, 7 stocks give 7 / 3 + 1 = 3 rows, and the
        // last row fills only slot 1 with index 6.
        int total = recommendStocks.size() % 3 == 0 ? recommendStocks.size() / 3 : recommendStocks.size() / 3 + 1;
        for (int i = 0; i < total; i++) {
            // With a null root the attach flag has no effect; the layout params come later, from
            // addView.
            View view = LayoutInflater.from(context).inflate(R.layout.view_optional_stock_recommend, null, true);

            // Each slot is filled only if its index exists, so the unused slots of the last row
            // keep their layout defaults and get no click listener.
            if (i * 3 <= recommendStocks.size() - 1) {
                final DzOptionalStock item1 = recommendStocks.get(i * 3);
                ((TextView) view.findViewById(R.id.stock_name_1)).setText(recommendStocks.get(i * 3).stockName);
                ((TextView) view.findViewById(R.id.stock_code_1)).setText(recommendStocks.get(i * 3).stockCode);
                ImageView imageView1 = view.findViewById(R.id.stock_market_1);
                imageView1.setImageResource(MarketTypes.getMarketIcon(recommendStocks.get(i * 3).marketCode));
                View itemView = view.findViewById(R.id.view_1);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item1 != null) {
                            // The detail page gets a StockBrief with an empty fourth argument, the
                            // symbol flag, and the stock name as extraInfo. The three slots differ
                            // only in their index.
                            StockBrief stockBrief = new StockBrief(
                                    item1.exchangeId,
                                    item1.marketCode,
                                    item1.stockCode, ""
                            );
                            stockBrief.symbolFlag = item1.symbolFlag;
                            stockBrief.extraInfo = item1.stockName;
                            TFRouterProxy.route("talladex://quote/detail")
                                    .withParcelable("keys_stock", stockBrief)
                                    .navigation(context);
                        }
                    }
                });
            }

            if (i * 3 + 1 <= recommendStocks.size() - 1) {
                final DzOptionalStock item2 = recommendStocks.get(i * 3 + 1);
                ((TextView) view.findViewById(R.id.stock_name_2)).setText(recommendStocks.get(i * 3 + 1).stockName);
                ((TextView) view.findViewById(R.id.stock_code_2)).setText(recommendStocks.get(i * 3 + 1).stockCode);
                ImageView imageView2 = view.findViewById(R.id.stock_market_2);
                imageView2.setImageResource(MarketTypes.getMarketIcon(recommendStocks.get(i * 3 + 1).marketCode));
                View itemView = view.findViewById(R.id.view_2);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item2 != null) {
                            StockBrief stockBrief = new StockBrief(
                                    item2.exchangeId,
                                    item2.marketCode,
                                    item2.stockCode, ""
                            );
                            stockBrief.symbolFlag = item2.symbolFlag;
                            stockBrief.extraInfo = item2.stockName;
                            TFRouterProxy.route("talladex://quote/detail")
                                    .withParcelable("keys_stock", stockBrief)
                                    .navigation(context);
                        }

                    }
                });
            }

            if (i * 3 + 2 <= recommendStocks.size() - 1) {
                final DzOptionalStock item3 = recommendStocks.get(i * 3 + 2);
                ((TextView) view.findViewById(R.id.stock_name_3)).setText(recommendStocks.get(i * 3 + 2).stockName);
                ((TextView) view.findViewById(R.id.stock_code_3)).setText(recommendStocks.get(i * 3 + 2).stockCode);
                ImageView imageView3 = view.findViewById(R.id.stock_market_3);
                imageView3.setImageResource(MarketTypes.getMarketIcon(recommendStocks.get(i * 3 + 2).marketCode));
                View itemView = view.findViewById(R.id.view_3);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item3 != null) {
                            StockBrief stockBrief = new StockBrief(
                                    item3.exchangeId,
                                    item3.marketCode,
                                    item3.stockCode, ""
                            );
                            stockBrief.symbolFlag = item3.symbolFlag;
                            stockBrief.extraInfo = item3.stockName;
                            TFRouterProxy.route("talladex://quote/detail")
                                    .withParcelable("keys_stock", stockBrief)
                                    .navigation(context);
                        }
                    }
                });
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every row except the first gets a 30dp top margin to separate the rows.
            if (i != 0) {
                layoutParams.topMargin = DisplayUtils.dpToPx(30.0F);
            }
            recommendContentLayout.addView(view, layoutParams);
        }

    }

    public static OptionalStockFragment newInstance(int groupId) {
        OptionalStockFragment stockFragment = new OptionalStockFragment();
        Bundle bundle = new Bundle();
        // initViews reads this key with bundle.getInt, so the fragment needs these arguments
        // before it is first shown.
        bundle.putInt("groupId", groupId);
        stockFragment.setArguments(bundle);
        return stockFragment;
    }

    private void initViews() {
        context = getActivity();

        // 根据不同Tab进行区分数据
        Bundle bundle = getArguments();
        groupId = bundle.getInt("groupId");
        presenter = new OptionalStockPresenter(this, groupId);

        // Header widgets are looked up inside the R.id.top subview; the refresh layout, the list,
        // the recommendation views and the empty views are looked up in the whole fragment view.
        rootView = getView().findViewById(R.id.top);
        titleLayout = rootView.findViewById(R.id.optional_quote_title);
        if (AppSettings.getInstance().isNotRegistered()) {
            titleLayout.setVisibility(View.GONE);
        }

        accountView = rootView.findViewById(R.id.optional_account_view);
        accountView.setOptionalWidget(true);
        accountView.setCheckAble(!(groupId == 1 || groupId == 2));

        tradeHoldView = rootView.findViewById(R.id.quote_trade_hold);
        // The child fragment manager is passed so that the hold view's pages are owned by this
        // fragment; the group id is passed as a string.
        tradeHoldView.setupViewPager(String.valueOf(groupId), getChildFragmentManager());

        // This sets only the first visibility; refreshHoldViews recomputes it on every show.
        if (!OrgChecker.isTargetOrg() && AppSettings.getInstance().getString("key_optional_hold_card").equals("1")) {
            tradeHoldView.setVisibility(View.VISIBLE);
        } else {
            tradeHoldView.setVisibility(View.GONE);
        }


        refreshLayout = getView().findViewById(R.id.refresh_layout);
        ((RefreshKernel) refreshLayout).setOnRefreshListener(new RefreshInitListener() {
            @Override
            public void onInitialized(@NonNull RefreshKernel kernel) {
                refreshData();
            }
        });

        recyclerView = getView().findViewById(R.id.lv_optional);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        priceOrderIcon = rootView.findViewById(R.id.iv_price_order);
        ratioOrderIcon = rootView.findViewById(R.id.iv_ratio_order);
        settingButton = rootView.findViewById(R.id.iv_optional_setting);
        settingButton.setOnClickListener(this);
        // The setting button gets its click handler but starts hidden.
        settingButton.setVisibility(View.GONE);

        //推荐个股view
        recommendLayout = getView().findViewById(R.id.recommend_layout);
        recommendContentLayout = getView().findViewById(R.id.recommend_content_layout);
        onekeyAddLayout = getView().findViewById(R.id.onekey_add);
        searchAddLayout = getView().findViewById(R.id.search_add);
        onekeyAddLayout.setOnClickListener(this);
        searchAddLayout.setOnClickListener(this);

        // This must run after groupId is read, because the empty button chosen depends on whether
        // the group is 4.
        initEmptyView();

        rootView.findViewById(R.id.ll_price).setOnClickListener(this);
        rootView.findViewById(R.id.ll_ratio).setOnClickListener(this);


        // The adapter is created last; until it exists, showStocks ignores incoming lists.
        adapter = new OptionalStockAdapter2(context, groupId, this);
        recyclerView.setAdapter(adapter);

        // greenrobot EventBus throws when the same subscriber registers twice, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        created = true;
    }

    protected void initEmptyView() {
        emptyLayout = getView().findViewById(R.id.layout_empty);
        // Group 4 uses its own empty button, which onClick routes to trading or login; other
        // groups use the button that opens search.
        if (groupId == 4) {
            emptyLayout.findViewById(R.id.tv_empty_button).setVisibility(View.VISIBLE);
            emptyLayout.findViewById(R.id.tv_empty_button).setOnClickListener(this);
        } else {
            emptyLayout.findViewById(R.id.empty_button).setVisibility(View.VISIBLE);
            emptyLayout.findViewById(R.id.empty_button).setOnClickListener(this);
        }
    }

    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        recommendLayout.setVisibility(View.GONE);
        if (groupId == 4) {
            // For group 4 the message and button text depend on whether a trade session exists:
            // without a session they prompt the user to log in, and with one they prompt the user
            // to trade.
            if (SessionManager.getInstance().getSession() == null) {
                ((TextView) emptyLayout.findViewById(R.id.text_load_empty)).setText("登录后即可同步持仓股");
                ((TextView) emptyLayout.findViewById(R.id.tv_empty_button)).setText("去登录");
            } else {
                ((TextView) emptyLayout.findViewById(R.id.text_load_empty)).setText("您还没有持仓股");
                ((TextView) emptyLayout.findViewById(R.id.tv_empty_button)).setText("去交易");
            }
        }
        emptyLayout.setVisibility(View.VISIBLE);
    }

    protected void refreshData() {
        // Offline, this shows a message, closes the refresh indicator and returns.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            MessageDialog.show(context, context.getString(R.string.up_base_ui_network_error_toast));
            finishRefresh();
            return;
        }
        // Each pull posts a LoginSuccessEvent before fetching, so every subscriber to that event
        // also runs on a refresh.
        EventBus.getDefault().post(new LoginSuccessEvent());

        // 刷新数据
        OptionalStockManager.getInstance().fetchGroups(getActivity(), new ResponseCallback<List<DzOptionalStockGroup>>() {
            @Override
            public void onSuccess(List<DzOptionalStockGroup> response) {
                onResume();
            }

            @Override
            public void onFailure(String s) {
            }
        });

        //1秒后停止刷新
        handler.postDelayed(this::finishRefresh, REFRESH_DELAY_MS );

    }


    public void finishRefresh(){
        // refreshLayout stays null until initViews, so the delayed close is skipped if it fires
        // earlier.
        if(refreshLayout!=null){
            refreshLayout.finishRefresh(true);
        }
    }

    private ArrayList<DzOptionalStock> buildRecommendStocks() {
        // Each recommended entry is mapped to a DzOptionalStock. Its set code becomes the market
        // code, the exchange id is derived from that, and groupId is left at its default.
        List<DzRecommendStock> data = ConfigRepository.getInstance().getConfig().getDzRecommendStockConfig();
        // A null or empty config, or an exception while mapping, returns null, which is why every
        // caller checks for both null and empty.
        if (data != null && data.size() > 0) {
            try {
                ArrayList<DzOptionalStock> list = new ArrayList<>();
                for (DzRecommendStock dzRecommendStock : data) {
                    DzOptionalStock dzOptionalStock = new DzOptionalStock();
                    dzOptionalStock.stockName = dzRecommendStock.name;
                    dzOptionalStock.stockCode = dzRecommendStock.code;
                    dzOptionalStock.marketCode = dzRecommendStock.setCode;
                    dzOptionalStock.exchangeId = Utils.Companion.getExchangeIdBy(dzOptionalStock.marketCode);
                    dzOptionalStock.symbolFlag = dzRecommendStock.symbolFlag;
                    list.add(dzOptionalStock);
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
