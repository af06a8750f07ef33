/*
 * Shows one group of saved stocks in a list, with a header holding sort controls, an account view
 * and a holdings card, and a footer holding add buttons, recommendations and an empty state. Views
 * are built lazily: onPageShow calls refreshView, which runs initView the first time, and
 * mIsInitialized keeps that setup from running twice. Lists reach the screen through an
 * OptionalStockPresenter bound to the group id, which calls back into showStocks and
 * showSortIcons, while group "4" is filled straight from OptionalStockCache. Deletes, move-to-top
 * and bus events all end by reloading the list the same way refreshView does. onDestroy nulls the
 * presenter so that late async callbacks return early.
 */
package com.talladex.quote.fragment.optional;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.config.ConfigRepository;
import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.ClickThrottle;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.OptionalStockCache;
import com.talladex.base.util.DisplayUtils;
import com.talladex.common.optional.api.OptionalStockApi;
import com.talladex.common.optional.control.OptionalStockManager;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.fragment.view.TFQuoteTradeHoldView;
import com.talladex.quote.utils.OptionalStockActions;
import com.talladex.quote.views.TFQuoteAccountView;
import com.talladex.quote.widget.model.OptionalStockModel;
import com.talladex.quote.widget.stock.TFOptionalListView;
import com.talladex.quote.widget.stock.adapter.OptionalStockAdapter;
import com.talladex.quote.widget.stock.optional.OptionalContract;
import com.talladex.quote.widget.stock.optional.OptionalStockPresenter;
import network.NetworkUtil;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import g3.OptionalSyncEvent;
import event.LoginEvent;
import events.LoginSuccessEvent;
import event.TradeHoldEvent;

/**
 * Implements the presenter's view contract and also handles clicks on header, footer and
 * empty-view controls itself.
 */
public class OptionalStockFragment extends LazyLoadFragment implements View.OnClickListener, OptionalContract.OptionalView {

    /**
     * Delay before requestData closes the pull-to-refresh indicator; it is fixed and does not wait
     * for the load to finish.
     */
    private static final int PAGE_DELAY_MILLIS = 1000;
    /**
     * Read from the arguments in initView and empty until then; it picks the data source, the
     * empty-view button and the move-to-top target group.
     */
    private String mGroupId = "";
    private TFOptionalListView mListView;
    private RelativeLayout mSettingButton;
    private View mHeaderView;
    private View mFooterView;
    private ImageView mPriceOrderIcon;
    private ImageView mRatioOrderIcon;
    private TFQuoteAccountView mAccountView;
    private TFQuoteTradeHoldView mTradeHoldView;
    private RelativeLayout mRecommendLayout;
    private RelativeLayout mOneKeyAddLayout;
    private LinearLayout mRecommendContent;
    private RelativeLayout mSearchAddLayout;
    private RelativeLayout mBottomAddLayout;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout mContentLayout;
    private LinearLayout mTitleLayout;

    private OptionalStockHelper mListener;
    private Context mContext;
    /**
     * A new window is created on every long press; the menu actions dismiss whichever window is
     * current.
     */
    private PopupWindow mMenuWindow;
    private OptionalStockAdapter mAdapter;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; requestData uses it to close the refresh indicator later.
     */
    private Handler mHandler = new Handler();
    private OptionalContract.OptionalPresenter mPresenter;
    /**
     * Set at the end of initView; refreshView checks it so views, listeners and the bus
     * registration are set up only once.
     */
    private boolean mIsInitialized = false;
    private RelativeLayout mEmptyLayout;

    /**
     * The group id goes into the arguments bundle under "groupId", so it survives fragment
     * re-creation; initView reads it back with an empty-string default.
     */
    public static OptionalStockFragment newInstance(String groupId) {
        OptionalStockFragment fragment = new OptionalStockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Left empty because setup waits for the first onPageShow, which reaches initView through
     * refreshView.
     */
    @Override
    public void onViewReady(View view) {
    }

    /**
     * Builds header and footer, wires every listener and registers on the bus. rootView must
     * already be inflated, since the refresh layout and list come from it, and this must run
     * before anything touches mPresenter, mAdapter or the header views.
     */
    private void initView() {
        mContext = getActivity();
        mGroupId = getArguments().getString("groupId", "");
        mPresenter = new OptionalStockPresenter(this, mGroupId);
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_optional_top, null, false);
        mTitleLayout = (LinearLayout) mHeaderView.findViewById(R.id.optional_quote_title);
        if (AppSettings.getInstance().isNotRegistered()) {
            mTitleLayout.setVisibility(View.GONE);
        }
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.view_optional_foot, null, false);
        mAccountView = (TFQuoteAccountView) mHeaderView.findViewById(R.id.optional_account_view);
        mAccountView.setOptionalWidget(true);
        // Groups "1" and "2" get a non-checkable account view; refreshView applies the same rule
        // again on every show.
        mAccountView.setCheckAble(!mGroupId.equals("1") && !mGroupId.equals("2"));
        mTradeHoldView = (TFQuoteTradeHoldView) mHeaderView.findViewById(R.id.quote_trade_hold);
        mTradeHoldView.setupViewPager(mGroupId, getChildFragmentManager());
        // The holdings card shows only when the stored setting equals "1"; refreshView evaluates
        // this again on every show.
        if (AppSettings.getInstance().getString("key_optional_hold_card").equals("1")) {
            mTradeHoldView.setVisibility(View.VISIBLE);
        } else {
            mTradeHoldView.setVisibility(View.GONE);
        }
        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                requestData();
            }
        });
        mContentLayout = (LinearLayout) rootView.findViewById(R.id.optional_layout);
        mListView = (TFOptionalListView) rootView.findViewById(R.id.lv_optional);
        // Header and footer are added before setAdapter, which older platform versions require.
        mListView.addHeaderView(mHeaderView);
        mListView.addFooterView(mFooterView);
        mPriceOrderIcon = (ImageView) mHeaderView.findViewById(R.id.iv_price_order);
        mRatioOrderIcon = (ImageView) mHeaderView.findViewById(R.id.iv_ratio_order);
        mSettingButton = (RelativeLayout) mHeaderView.findViewById(R.id.iv_optional_setting);
        mSettingButton.setOnClickListener(this);
        mRecommendLayout = (RelativeLayout) mFooterView.findViewById(R.id.recommend_layout);
        mRecommendContent = (LinearLayout) mFooterView.findViewById(R.id.recommend_content_layout);
        mOneKeyAddLayout = (RelativeLayout) mFooterView.findViewById(R.id.onekey_add);
        mSearchAddLayout = (RelativeLayout) mFooterView.findViewById(R.id.search_add);
        mBottomAddLayout = (RelativeLayout) mFooterView.findViewById(R.id.bottom_add);
        mOneKeyAddLayout.setOnClickListener(this);
        mSearchAddLayout.setOnClickListener(this);
        initEmptyView();
        mHeaderView.findViewById(R.id.ll_price).setOnClickListener(this);
        mHeaderView.findViewById(R.id.ll_ratio).setOnClickListener(this);
        mBottomAddLayout.setOnClickListener(this);
        mAdapter = new OptionalStockAdapter(mContext);
        mListView.setAdapter(mAdapter);
        // The next call replaces this listener, but the replacement forwards scroll-state changes
        // to it, so both behaviours apply.
        mListView.setOnScrollListener(mScrollListener);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the list sits at its very top, so dragging
                // down in the middle of the list scrolls it and does not start a refresh. A null
                // child counts as being at the top.
                View child = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (child == null || child.getTop() == 0)) {
                    mRefreshLayout.setEnableRefresh(true);
                } else {
                    mRefreshLayout.setEnableRefresh(false);
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports an id of -1 for header and footer rows, which hold no stock, so
                // the long press is not consumed there.
                if (id == -1) {
                    return false;
                }
                // The row id is used as the index into the adapter's stock list.
                showItemMenu(view, (int) id);
                return true;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id == -1) {
                    return;
                }
                // Detail opens only when ClickThrottle reports that its interval has elapsed, so
                // rapid repeated taps do not stack screens.
                if (ClickThrottle.isIntervalElapsed()) {
                    // Rows without market data ignore the tap.
                    StockQuote stock = mAdapter.getStocks().get((int) id).marketData;
                    if (stock != null) {
                        TFRouterProxy.route("talladex://quote/detail").withParcelable("keys_stock", stock).navigation(view.getContext());
                    }
                }
            }
        });
        // EventBus throws if the same subscriber registers twice, so the check guards against a
        // second registration; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mIsInitialized = true;
    }

    /**
     * Each time scrolling settles to idle, the presenter is asked for quotes again.
     */
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (view != null && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                mPresenter.requestQuotes(false);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    //下拉刷新自选数据
    private void requestData() {
        // Offline, a message is shown and no load starts. The refresh indicator is then
        // finished at once.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            MessageDialog.show(mContext, mContext.getString(R.string.up_base_ui_network_error_toast));
            finishRefresh();
            return;
        }
        // The LoginSuccessEvent is posted on every online refresh, before the load and regardless
        // of its outcome.
        EventBus.getDefault().post(new LoginSuccessEvent());
        // A load failure is silent; the indicator still closes through the delayed post below.
        OptionalStockModel.getInstance().loadStocks(mContext, new OptionalStockApi.OptionalStockCallback() {
            @Override
            public void onSuccess(List<TFOptionalStock> stocks) {
                onResume();
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        // The indicator closes PAGE_DELAY_MILLIS after the request starts, whether or not the load
        // has returned by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, PAGE_DELAY_MILLIS);
    }

    /**
     * Builds a fresh popup for the pressed row with delete and move-to-top actions. position is
     * the adapter index taken from the row id, and both actions index the adapter's list at tap
     * time, so position must still be in range then.
     */
    private void showItemMenu(View v, int position) {
        View itemMenu = LayoutInflater.from(mContext).inflate(R.layout.view_optionalstock_menu_window, null);
        mMenuWindow = new PopupWindow(itemMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        itemMenu.findViewById(R.id.tv_stock_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuWindow.dismiss();
                // Delete sends a one-element list through OptionalStockActions.
                ArrayList<TFOptionalStock> stocks = new ArrayList<>();
                stocks.add(mAdapter.getStocks().get(position));
                OptionalStockActions.removeStocks(mContext, stocks, new OptionalStockApi.OptionalStockCallback() {
                    @Override
                    public void onFailure(String msg) {
                        MessageDialog.show(mContext, "删除自选失败");
                    }

                    @Override
                    public void onSuccess(List<TFOptionalStock> stocks) {
                        MessageDialog.show(mContext, "删除自选成功");
                        // On success an OptionalSyncEvent is posted before the local refresh, and
                        // the null check covers a delete that completes after onDestroy.
                        EventBus.getDefault().post(new OptionalSyncEvent());
                        if (mPresenter == null) {
                            return;
                        }
                        // Group "4" is rebuilt from the cache after a delete. Other groups reload
                        // their stocks from the model.
                        if (mGroupId.equals("4")) {
                            showStocks(OptionalStockCache.getInstance().getOptionalStocks());
                            mPresenter.setStocks(OptionalStockCache.getInstance().getOptionalStocks());
                        } else {
                            mPresenter.reloadStocks();
                            mPresenter.requestQuotes(false);
                        }

                    }
                });
            }
        });
        itemMenu.findViewById(R.id.tv_stock_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuWindow.dismiss();
                moveStockToTop(mAdapter.getStocks().get(position));
            }
        });

        mMenuWindow.setContentView(itemMenu);
        mMenuWindow.setOutsideTouchable(true);
        mMenuWindow.setFocusable(true);
        // The background drawable lets outside touches dismiss the popup, which on older platform
        // versions works only when a background is set.
        mMenuWindow.setBackgroundDrawable(new BitmapDrawable());
        if (v != null) {
            // x centres a 150dp-wide menu inside the screen minus 16dp margins on both sides; on a
            // 1080px screen at density 3 that is (1080 - 450 - 96) / 2 = 267px. The y offset of
            // minus two row heights plus 10dp puts the popup's top one row height above the row's
            // top, plus 10dp.
            int x = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(150f) - DisplayUtils.dpToPx(16f) * 2) / 2;
            mMenuWindow.showAsDropDown(v, x, -v.getHeight() * 2 + DisplayUtils.dpToPx(10f));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_optional_stock_component;
    }

    /**
     * Null before initView and after onDestroy.
     */
    @Override
    public OptionalStockAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Called by the presenter and by this class. A null or empty list still reaches the adapter,
     * so old rows are cleared. After that, group "0" with isNotRegistered true shows
     * recommendations, and every other case shows the empty view. A non-empty list hides both and
     * shows the bottom add button.
     */
    @Override
    public void showStocks(List<TFOptionalStock> stocks) {
        // Does nothing after onDestroy, which nulls the adapter.
        if (mAdapter != null) {
            if (null == stocks || stocks.isEmpty()) {
                mAdapter.setStocks(stocks);
                if (mGroupId.equals("0") && AppSettings.getInstance().isNotRegistered()) {
                    showRecommendStocks();
                } else {
                    showEmptyView();
                }
            } else {
                mBottomAddLayout.setVisibility(View.VISIBLE);
                mRecommendLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.GONE);
                mAdapter.setStocks(stocks);
            }
        }
    }

    /**
     * SORT_DESC shows the down icon and SORT_ASC shows the up icon. Any other value shows the
     * neutral icon.
     */
    @Override
    public void showSortIcons(int priceSortState, int ratioSortState) {
        if (priceSortState == OptionalStockPresenter.SORT_DESC) {
            mPriceOrderIcon.setImageResource(R.drawable.ic_order_down);
        } else if (priceSortState == OptionalStockPresenter.SORT_ASC) {
            mPriceOrderIcon.setImageResource(R.drawable.ic_order_up);
        } else {
            mPriceOrderIcon.setImageResource(R.drawable.ic_order_normal);
        }
        if (ratioSortState == OptionalStockPresenter.SORT_DESC) {
            mRatioOrderIcon.setImageResource(R.drawable.ic_order_down);
        } else if (ratioSortState == OptionalStockPresenter.SORT_ASC) {
            mRatioOrderIcon.setImageResource(R.drawable.ic_order_up);
        } else {
            mRatioOrderIcon.setImageResource(R.drawable.ic_order_normal);
        }
    }

    /**
     * Every show runs the full refresh, which also does the lazy setup the first time.
     */
    @Override
    public void onPageShow() {
        refreshView();
    }

    /**
     * Hiding releases the adapter and cancels the presenter's pending requests; the next show
     * reloads the list and its quotes.
     */
    @Override
    public void onPageHide() {
        if (mAdapter != null) {
            mAdapter.release();
        }
        if (mPresenter != null) {
            mPresenter.cancelRequest();
        }
    }

    /**
     * Runs on every page show. Title, data source, holdings card and divider are all recomputed
     * here, so login or setting changes made while the page was hidden take effect on return.
     */
    @Override
    public void refreshView() {
        if (!mIsInitialized) {
            initView();
        }
        if (AppSettings.getInstance().isNotRegistered()) {
            mTitleLayout.setVisibility(View.GONE);
        } else {
            mTitleLayout.setVisibility(View.VISIBLE);
        }
        // Same split as after a delete: the cache for group "4", and for other groups a presenter
        // reload followed by a quote request.
        if (mGroupId.equals("4")) {
            showStocks(OptionalStockCache.getInstance().getOptionalStocks());
            mPresenter.setStocks(OptionalStockCache.getInstance().getOptionalStocks());
        } else {
            mPresenter.reloadStocks();
            mPresenter.requestQuotes(false);
        }
        // With the card on, the divider is hidden whenever isNotRegistered is true. Otherwise it
        // shows for groups "1" and "2", and for other groups only when a stored user account or an
        // account history entry exists.
        if (AppSettings.getInstance().getString("key_optional_hold_card").equals("1")) {
            mTradeHoldView.refreshLoginState();
            mTradeHoldView.setVisibility(View.VISIBLE);
            mAccountView.setCheckAble(!mGroupId.equals("1")&&!mGroupId.equals("2"));
            if (AppSettings.getInstance().isNotRegistered()) {
                mHeaderView.findViewById(R.id.divider).setVisibility(View.GONE);
            } else {
                if (mGroupId.equals("1") || mGroupId.equals("2")) {
                    mHeaderView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                } else {
                    if (TextUtils.isEmpty(AppSettings.getInstance().getString("user_account")) && TextUtils.isEmpty(AccountHistory.get(CommonUtils.getApplication()))) {
                        mHeaderView.findViewById(R.id.divider).setVisibility(View.GONE);
                    } else {
                        mHeaderView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                    }

                }
            }
        } else {
            // With the card setting off, the divider is hidden, yet the card still appears and the
            // account view turns non-checkable when isNotRegistered is true.
            mHeaderView.findViewById(R.id.divider).setVisibility(View.GONE);
            if (AppSettings.getInstance().isNotRegistered()) {
                mTradeHoldView.setVisibility(View.VISIBLE);
                mAccountView.setCheckAble(false);
            } else {
                mAccountView.setCheckAble(!mGroupId.equals("1")&&!mGroupId.equals("2"));
                mTradeHoldView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Repeats the onPageHide cleanup, then nulls both references so async callbacks that check
     * mPresenter stop, and leaves the bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mAdapter) {
            mAdapter.release();
        }
        if (null != mPresenter) {
            mPresenter.cancelRequest();
        }
        mAdapter = null;
        mPresenter = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lays out the configured recommendations three per row in the footer. With no configured
     * stocks it returns before touching any view, so the footer keeps its earlier state.
     */
    private void showRecommendStocks() {
        ArrayList<TFOptionalStock> recommendStocks = ConfigRepository.getInstance().getConfig().getRecommendStockConfig();
        if (recommendStocks == null || recommendStocks.isEmpty()) {
            return;
        }
        mRecommendContent.removeAllViews();
        mBottomAddLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mRecommendLayout.setVisibility(View.VISIBLE);
        int setSize = recommendStocks.size();
        // Row count is size / 3 rounded up: with 7 stocks, 7 % 3 is 1, so count is 2 + 1 = 3, and
        // the last row fills only its first slot, with index 6.
        int count = setSize % 3 == 0 ? setSize / 3 : setSize / 3 + 1;
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_optional_stock_recommend, null, true);
            // Row i uses indexes 3i, 3i+1 and 3i+2; each slot is filled only when its index is
            // below setSize, and unfilled slots stay as inflated.
            final int first = i * 3;
            final int second = i * 3 + 1;
            final int three = i * 3 + 2;

            if (first <= setSize - 1) {
                // Final copy so the click handler can capture it; a tap opens the detail route
                // with a quote built from the market code and stock code.
                final TFOptionalStock recommendStock = recommendStocks.get(first);
                ((TextView) (view.findViewById(R.id.stock_name_1))).setText(recommendStocks.get(first).name);
                ((TextView) (view.findViewById(R.id.stock_code_1))).setText(recommendStocks.get(first).code);
                ((ImageView) (view.findViewById(R.id.stock_market_1))).setImageResource(MarketQuoteFormatter.getMarketIconRes(recommendStocks.get(first).setCode));
                view.findViewById(R.id.view_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recommendStock != null) {
                            StockQuote stock = new StockQuote(recommendStock.setCode, recommendStock.code);
                            TFRouterProxy.route("talladex://quote/detail").withParcelable("keys_stock", stock).navigation(mContext);
                        }
                    }
                });
            }

            if (second <= setSize - 1) {
                // Same as the first slot, for index 3i+1.
                final TFOptionalStock recommendStock = recommendStocks.get(second);
                ((TextView) (view.findViewById(R.id.stock_name_2))).setText(recommendStocks.get(second).name);
                ((TextView) (view.findViewById(R.id.stock_code_2))).setText(recommendStocks.get(second).code);
                ((ImageView) (view.findViewById(R.id.stock_market_2))).setImageResource(MarketQuoteFormatter.getMarketIconRes(recommendStocks.get(second).setCode));
                view.findViewById(R.id.view_2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recommendStock != null) {
                            StockQuote stock = new StockQuote(recommendStock.setCode, recommendStock.code);
                            TFRouterProxy.route("talladex://quote/detail").withParcelable("keys_stock", stock).navigation(mContext);
                        }
                    }
                });
            }

            if (three <= setSize - 1) {
                // Same as the first slot, for index 3i+2.
                final TFOptionalStock recommendStock = recommendStocks.get(three);
                ((TextView) (view.findViewById(R.id.stock_name_3))).setText(recommendStocks.get(three).name);
                ((TextView) (view.findViewById(R.id.stock_code_3))).setText(recommendStocks.get(three).code);
                ((ImageView) (view.findViewById(R.id.stock_market_3))).setImageResource(MarketQuoteFormatter.getMarketIconRes(recommendStocks.get(three).setCode));
                view.findViewById(R.id.view_3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recommendStock != null) {
                            StockQuote stock = new StockQuote(recommendStock.setCode, recommendStock.code);
                            TFRouterProxy.route("talladex://quote/detail").withParcelable("keys_stock", stock).navigation(mContext);
                        }
                    }
                });
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every row after the first gets a 30dp top margin.
            if (i != 0) {
                params.topMargin = DisplayUtils.dpToPx(30f);
            }
            mRecommendContent.addView(view, params);
        }
    }

    /**
     * Dispatches by view id; route strings are passed to the router as they stand.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_optional_setting) {
            TFRouterProxy.route("1-41-10").navigation(mContext);
        } else if (v.getId() == R.id.ll_price) {
            // Sorting is only forwarded to the presenter here.
            mPresenter.togglePriceSort();
        } else if (v.getId() == R.id.ll_ratio) {
            mPresenter.toggleRatioSort();
        } else if (v.getId() == R.id.tv_empty_button) {
            // The group "4" empty-view button picks its route by whether a session exists.
            if (SessionManager.getInstance().getSession() != null) {
                TFRouterProxy.route("1-21-2").navigation(mContext);
            } else {
                TFRouterProxy.route("1-21").navigation(mContext);
            }
        } else if (v.getId() == R.id.empty_button || v.getId() == R.id.bottom_add) {
            // Both of these open search with this group id; search_add below opens it without one.
            TFRouterProxy.route("talladex://quote/search").withString("key_group_id", mGroupId).navigation(mContext);
        } else if (v.getId() == R.id.onekey_add) {
            // One-key add submits the whole configured recommendation list; nothing happens when
            // it is null or empty, and a failure shows a message.
            ArrayList<TFOptionalStock> recommendStocks = ConfigRepository.getInstance().getConfig().getRecommendStockConfig();
            if (recommendStocks != null && !recommendStocks.isEmpty()) {
                OptionalStockActions.addStocks(mContext, recommendStocks, new OptionalStockApi.OptionalStockCallback() {
                    @Override
                    public void onSuccess(List<TFOptionalStock> stocks) {
                        onResume();
                    }

                    @Override
                    public void onFailure(String msg) {
                        MessageDialog.show(mContext, "添加自选失败");
                    }
                });
            }
        } else if (v.getId() == R.id.search_add) {
            TFRouterProxy.route("talladex://quote/search").navigation(mContext);
        }
    }

    /**
     * Moves a stock to the top by rewriting positions for its whole group and sending them in one
     * replace call. In group "0" the target group is chosen from the stock's market code; any
     * other group uses itself. The moved stock gets the list size as its position, and every other
     * stock counts down from size - 1 in its current order.
     */
    public void moveStockToTop(TFOptionalStock stock) {
        String groupId = mGroupId;
        ArrayList<TFOptionalStock> stocks = null;
        if (groupId.equals("0")) {
            // Market checks route the stock to group "1", then "3", then "2" as the fallback, in
            // that order of precedence.
            if (MarketQuoteFormatter.isHkStock(stock.setCode) || stock.setCode == 16) {
                stocks = OptionalStockManager.getInstance().getStocksInGroup("1");
                groupId = "1";
            } else if (MarketQuoteFormatter.isAShareMarket(stock.setCode) ||
                    stock.setCode == 66 || stock.setCode == 67 || stock.setCode == 68) {
                stocks = OptionalStockManager.getInstance().getStocksInGroup("3");
                groupId = "3";
            } else {
                stocks = OptionalStockManager.getInstance().getStocksInGroup("2");
                groupId = "2";
            }

        } else {
            stocks = OptionalStockManager.getInstance().getStocksInGroup(mGroupId);
        }
        boolean isChanged = false;
        ArrayList<TFOptionalStock> moveStocks = new ArrayList<>();
        // Example: with group list [A, B, C] and B moved, B gets 3, then the loop gives A 2 and C
        // 1, skipping B.
        int index = stocks.size();
        stock.tempPosition=index;
        // groupPosition holds comma-separated groupId_position pairs; only the pair for the target
        // group is rewritten and the rest are copied unchanged.
        String[] data = stock.groupPosition.split(",");
        StringBuilder sb = new StringBuilder();
        for (String str : data) {
            String[] subData = str.split("_");
            if (subData[0].equals(groupId)) {
                sb.append(groupId + "_" + index + ",");
            } else {
                sb.append(subData[0] + "_" + subData[1] + ",");
            }
        }
        // Drops the trailing comma left after the last pair.
        stock.groupPosition=sb.toString().substring(0,sb.toString().length()-1);
        moveStocks.add(stock);
        for (int i = 0; i < stocks.size(); i++) {
            TFOptionalStock s = stocks.get(i);
            // The moved stock is matched by both code and market code, so the loop skips it and it
            // does not get a second position.
            if (!s.code.equals(stock.code) || s.setCode != stock.setCode) {
                isChanged = true;
                index--;
                s.tempPosition = index;
                String[] oldData = s.groupPosition.split(",");
                StringBuilder builder = new StringBuilder();
                for (String str : oldData) {
                    String[] subData = str.split("_");
                    if (subData[0].equals(groupId)) {
                        builder.append(groupId + "_" + index + ",");
                    } else {
                        builder.append(subData[0] + "_" + subData[1] + ",");
                    }
                }
                s.groupPosition =  builder.toString().substring(0,builder.toString().length()-1);
                moveStocks.add(s);
            }
        }

        // isChanged is true only if the group held some other stock, so a group containing just
        // this stock sends nothing.
        if (isChanged) {
            OptionalStockManager.getInstance().replaceStocks(mContext, moveStocks, new OptionalStockApi.OptionalStockCallback() {
                @Override
                public void onSuccess(List<TFOptionalStock> stocks) {
                    // Null after onDestroy, so a late reply does nothing.
                    if (mPresenter == null) {
                        return;
                    }
                    if (mGroupId.equals("4")) {
                        showStocks(OptionalStockCache.getInstance().getOptionalStocks());
                        mPresenter.setStocks(OptionalStockCache.getInstance().getOptionalStocks());
                    } else {
                        mPresenter.reloadStocks();
                        mPresenter.requestQuotes(false);
                    }
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }
    }

    /**
     * Group "4" wires tv_empty_button and other groups wire empty_button, which onClick routes
     * differently. mFooterView and mGroupId must already be set, so this runs from initView after
     * both.
     */
    protected void initEmptyView() {
        mEmptyLayout = (RelativeLayout) mFooterView.findViewById(R.id.layout_empty);
        if (mGroupId.equals("4")) {
            mEmptyLayout.findViewById(R.id.tv_empty_button).setVisibility(View.VISIBLE);
            mEmptyLayout.findViewById(R.id.tv_empty_button).setOnClickListener(this);
        } else {
            mEmptyLayout.findViewById(R.id.empty_button).setVisibility(View.VISIBLE);
            mEmptyLayout.findViewById(R.id.empty_button).setOnClickListener(this);
        }
    }

    /**
     * The null checks let this run before the views exist; the listener is told only when one is
     * set.
     */
    public void finishRefresh() {
        if (null != mRefreshLayout) {
            mRefreshLayout.finishRefresh(true);
        }
        if (null != mListener) {
            mListener.onRefreshFinished();
        }
    }

    /**
     * Group "4" rewrites the message and button text according to whether a session exists; other
     * groups keep the layout's own text.
     */
    private void showEmptyView() {
        mBottomAddLayout.setVisibility(View.GONE);
        mRecommendLayout.setVisibility(View.GONE);
        if (mGroupId.equals("4")) {
            if (SessionManager.getInstance().getSession() == null) {
                ((TextView) (mEmptyLayout.findViewById(R.id.text_load_empty))).setText("登录后即可同步持仓股");
                ((TextView) (mEmptyLayout.findViewById(R.id.tv_empty_button))).setText("去登录");
            } else {
                ((TextView) (mEmptyLayout.findViewById(R.id.text_load_empty))).setText("您还没有持仓股");
                ((TextView) (mEmptyLayout.findViewById(R.id.tv_empty_button))).setText("去交易");
            }
        }
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Delivered on the main thread. A logout in group "4" clears the list through
     * showStocks(null), which leads to the empty view with its session-dependent text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLoginEvent(LoginEvent loginEvent) {
        if (loginEvent == null) {
            return;
        }
        if (loginEvent.isLogout && mGroupId.equals("4")) {
            showStocks(null);
        }
    }

    /**
     * Events with no holdings are ignored. Otherwise the cached stocks are added through
     * OptionalStockActions with no callback, so the result is not observed, and group "4" redraws
     * from the cache when that cache is not empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveTradeHoldEvent(TradeHoldEvent tradeHoldEvent) {
        if (tradeHoldEvent == null) {
            return;
        }
        if (null == tradeHoldEvent.holdStocks || tradeHoldEvent.holdStocks.isEmpty()) {
            return;
        }
        OptionalStockActions.addStocks(mContext, OptionalStockCache.getInstance().getOptionalStocks(), null);
        if (mGroupId.equals("4") && hasTradeHoldData()) {
            showStocks(OptionalStockCache.getInstance().getOptionalStocks());
            mPresenter.setStocks(OptionalStockCache.getInstance().getOptionalStocks());
        }
    }

    /** Whether the trade account's holdings (the holdings group's stocks) are in the cache. */
    private boolean hasTradeHoldData() {
        return !OptionalStockCache.getInstance().getOptionalStocks().isEmpty();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns the list built in initView; null before the first page show.
     */
    @Override
    public ListView getListView() {
        return mListView;
    }
}
