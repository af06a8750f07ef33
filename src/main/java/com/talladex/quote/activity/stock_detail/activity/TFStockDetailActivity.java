/*
 * Shows the detail screen for one stock passed in the launching intent: a header with name, code,
 * market icon, price and change, a pull-to-refresh area, and a tab strip over a pager of content
 * pages. setupContent reads the stock and group id, builds the tab titles and page fragments in
 * matching order, and wires up the pager, the refresh handler and the unlock button, while
 * initActionBar fills the header. Each resume fetches one quote snapshot and starts a minute-data
 * request through the shared StrategyRequester, whose replies update the header and the overview
 * page; onPause and onDestroy cancel that request. EventBus login events re-evaluate the lock
 * overlay, and L2 state events with state 3 reload the visible page.
 */
package com.talladex.quote.activity.stock_detail.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.talladex.base.util.FormatUtils;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.base.widget.view.TFNoScrollViewPager;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.activity.QuoteBaseActivity;
import com.talladex.quote.activity.stock_detail.fragment.FinanceFragment;
import com.talladex.quote.activity.stock_detail.fragment.StockAnalysisFragment;
import com.talladex.quote.activity.stock_detail.fragment.StockBriefFragment;
import com.talladex.quote.activity.stock_detail.fragment.StockDetailFragment;
import com.talladex.quote.activity.stock_detail.fragment.StockDetailFragment2;
import com.talladex.quote.activity.stock_detail.fragment.StockInfoFragment;
import com.talladex.quote.activity.stock_detail.fragment.StockWebFragment;
import com.talladex.quote.activity.stock_detail.fragment.UsStockFinanceFragment;
import com.talladex.quote.activity.stock_detail.fragment.UsStockInfoFragment;
import com.talladex.quote.activity.stock_detail.fragment.UsStockOverviewFragment;
import com.talladex.quote.activity.stock_detail.fragment.WarrantFragment;
import com.talladex.quote.activity.stock_detail.view.TFStockDetailScrollview;
import com.talladex.quote.widget.strategy.StrategyRequester;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import com.talladex.user.util.OneKeyLoginManager;

import app.refresh.RefreshKernel;
import refresh.listener.RefreshInitListener;
import stockevents.L2StateEvent;
import tab.TabItem;
import event.LoginEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the scroll listener so the overview page can report when its scroll reaches an edge,
 * which swaps the two header layouts in onScrollEdgeChanged.
 */
public class TFStockDetailActivity extends QuoteBaseActivity implements TFStockDetailScrollview.ScrollChangedListener {
    private TFSlidingTabLayout tabLayout;
    private TFNoScrollViewPager viewPager;
    private RelativeLayout quoteLockView;
    protected LinearLayout scrollingLayout;
    protected RelativeLayout scrollTopLayout;

    private TextView stockNameView;
    private TextView stockCodeView;
    private ImageView stockMarketIcon;
    private TextView stockPriceView;
    private TextView changeValueView;
    private TextView changeRatioView;
    private ImageView changeStateIcon;

    /**
     * Parcelable read from the "keys_stock" extra in setupContent and replaced in onNewIntent;
     * most methods read it without a null check, so the intent must carry it.
     */
    private StockQuote stock;
    private StrategyRequester strategyHelper;
    /**
     * Optional group id from "key_group_id"; it stays empty when the extra is absent and is passed
     * on to the overview page.
     */
    private String groupId = "";

    private RefreshKernel refreshLayout;
    /**
     * First page in every tab layout; it also receives each matching real-time quote item from
     * requestQuote.
     */
    private StockDetailFragment2 overviewFragment;

    /**
     * Delay after which the refresh spinner is closed, whether or not the page has finished
     * loading.
     */
    private static final int REFRESH_DELAY_MS = 1000;

    /**
     * Pages indexed by pager position; this list must keep the same length and order as tabItems,
     * because the adapter takes the title from one list and the fragment from the other at the
     * same position.
     */
    private List<StockDetailFragment> pageFragments = new ArrayList<>();
    private ArrayList<TabItem> tabItems;

    private Handler handler = new Handler();

    /**
     * Configures the tab strip and binds it to the pager; setupContent calls it only after the
     * pager has its adapter.
     */
    private void setupTabs() {
        tabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTextSize(14)
                .setTabMargin(DisplayUtils.dpToPx(25.0F))
                .setCurrentPosition(0)
                .setViewPagerWithAdapter(viewPager);
    }

    /**
     * Used by onNewIntent to redraw the static header and rebind the overview page to the new
     * stock and group id; the tab set built by initFragments is not rebuilt here.
     */
    private void updateHeader() {
        stockNameView.setText(stock.name);
        stockCodeView.setText(stock.code);
        stockMarketIcon.setImageResource(MarketQuoteFormatter.getMarketIconRes(stock.setCode));
        overviewFragment.bindStock(stock, groupId);
    }

    /**
     * Reloads only the page currently shown, then schedules finishRefresh; e.g. on the news tab of
     * an A-share stock (position 4) only that web page reloads and the spinner closes one second
     * later.
     */
    private void refreshCurrentFragment() {
        pageFragments.get(viewPager.getCurrentItem()).loadData();
        handler.postDelayed(this::finishRefresh, REFRESH_DELAY_MS);
    }

    /**
     * Chooses tabs from the stock's market: when isMarginTradable is true, A-share and US index
     * stocks get quote, summary/F10, analysis, finance and news, and other stocks get quote,
     * summary, finance, news and, if not a US index, warrants; otherwise only quote and news. The
     * second TabItem argument is an index constant, not the pager position; e.g. the A-share
     * finance tab carries 5 but sits at position 3.
     */
    private void initFragments() {
        tabItems = new ArrayList<>();
        // The overview page is created first and added at position 0 in every branch, so the first
        // tab always shows it.
        overviewFragment = StockDetailFragment2.newInstance(stock, groupId);
        if (MarketQuoteFormatter.isMarginTradable(this, stock)) {
            if (MarketQuoteFormatter.isAShareMarket(stock.setCode)) {
                TabItem quoteTab = new TabItem("行情", tabQuoteIndex);
                tabItems.add(quoteTab);

                TabItem overviewTab = new TabItem("简况/F10", tabSummaryIndex);
                tabItems.add(overviewTab);

                TabItem analysisTab = new TabItem("分析", tabAnalysisIndex);
                tabItems.add(analysisTab);

                TabItem financeTab = new TabItem("财务", tabFinanceIndex);
                tabItems.add(financeTab);

                TabItem newsTab = new TabItem("资讯", tabNewsIndex);
                tabItems.add(newsTab);

                // A-share pages after the overview are web pages built from the same stock, each
                // given the index constant of the section it shows.
                pageFragments.add(overviewFragment);
                pageFragments.add(StockWebFragment.newInstanceFromStock(stock, tabSummaryIndex));
                pageFragments.add(StockWebFragment.newInstanceFromStock(stock, tabAnalysisIndex));
                pageFragments.add(StockWebFragment.newInstanceFromStock(stock, tabFinanceIndex));
                pageFragments.add(StockWebFragment.newInstanceFromStock(stock, tabNewsIndex));
            } else if (MarketQuoteFormatter.isUsIndexMarket(stock.setCode)) {
                TabItem quoteTab = new TabItem("行情", tabQuoteIndex);
                tabItems.add(quoteTab);

                TabItem overviewTab = new TabItem("简况/F10", tabSummaryIndex);
                tabItems.add(overviewTab);

                TabItem analysisTab = new TabItem("分析", tabAnalysisIndex);
                tabItems.add(analysisTab);

                TabItem financeTab = new TabItem("财务", tabFinanceIndex);
                tabItems.add(financeTab);

                TabItem newsTab = new TabItem("资讯", tabNewsIndex);
                tabItems.add(newsTab);

                pageFragments.add(overviewFragment);
                pageFragments.add(UsStockOverviewFragment.newInstance(stock));
                pageFragments.add(StockAnalysisFragment.newInstanceFromStock(stock));
                pageFragments.add(UsStockFinanceFragment.newInstance(stock));
                pageFragments.add(UsStockInfoFragment.newInstance(stock));
            } else {
                TabItem quoteTab = new TabItem("行情", tabQuoteIndex);
                tabItems.add(quoteTab);

                TabItem overviewTab = new TabItem("简况", tabSummaryIndex);
                tabItems.add(overviewTab);

                TabItem financeTab = new TabItem("财务", tabFinanceIndex);
                tabItems.add(financeTab);

                TabItem newsTab = new TabItem("资讯", tabNewsIndex);
                tabItems.add(newsTab);

                // The warrant tab and its page are added under the same condition, keeping
                // tabItems and pageFragments the same length.
                if (!MarketQuoteFormatter.isUsIndexMarket(stock.setCode)) {
                    TabItem warrantTab = new TabItem("轮证", tabWarrantIndex);
                    tabItems.add(warrantTab);
                }

                pageFragments.add(overviewFragment);
                pageFragments.add(StockBriefFragment.newInstance(stock));
                pageFragments.add(FinanceFragment.newInstance(stock));
                pageFragments.add(StockInfoFragment.newInstance(stock));
                if (!MarketQuoteFormatter.isUsIndexMarket(stock.setCode)) {
                    pageFragments.add(WarrantFragment.newInstance(stock));
                }
            }
        } else {
            TabItem quoteTab = new TabItem("行情", tabQuoteIndex);
            tabItems.add(quoteTab);

            TabItem newsTab = new TabItem("资讯", tabNewsIndex);
            tabItems.add(newsTab);

            pageFragments.add(overviewFragment);
            pageFragments.add(StockInfoFragment.newInstance(stock));
        }
        // Set here once; onScrollEdgeChanged depends on the overview page reporting its scroll
        // edges.
        overviewFragment.setScrollChangedListener(this);
    }

    /**
     * These constants hold their values before initFragments runs even though they are declared
     * after it, because instance field initialisers run during construction.
     */
    private final int tabQuoteIndex = 0;//行情
    private final int tabSummaryIndex = 1;//简况
    private final int tabReservedIndex = 2;
    private final int tabSpareIndex = 3;
    private final int tabNewsIndex = 4;//资讯
    private final int tabFinanceIndex = 5;//财务
    private final int tabAnalysisIndex = 6;//分析
    private final int tabWarrantIndex = 7;//轮证


    //请求行情实时数据
    private void requestQuote() {
        // Cancelling first keeps a single minute-data request alive; onResume calls this on every
        // resume, and onPause and onDestroy cancel it again.
        strategyHelper.cancelMinuteData();
        RequestParams params = new RequestParams(stock.setCode, stock.code);
        strategyHelper.requestMinuteData(params, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                try {
                    // A reply is applied only when its first item has the current stock's set code
                    // and code, so a late reply for a stock shown before onNewIntent does not
                    // overwrite the header.
                    if (response.getItems() != null && !response.getItems().isEmpty()
                            && response.getItems().get(0).setCode == stock.setCode
                            && response.getItems().get(0).code.equals(stock.code)) {
                        // An empty name in the reply shows "--" rather than blank text.
                        if (!TextUtils.isEmpty(response.getItems().get(0).name)) {
                            stockNameView.setText(response.getItems().get(0).name);
                        } else {
                            stockNameView.setText("--");
                        }
                        overviewFragment.onRealTimeData(response.getItems().get(0));
                        updateQuoteDisplay(response.getItems().get(0));
                    }
                } catch (Exception e) {
                    // An exception while applying a reply is printed and dropped, leaving the
                    // previous values on screen.
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateUnlockView() {
        // The lock overlay is considered only for A-share stocks; for any other market it is
        // hidden.
        if (MarketQuoteFormatter.isAShareMarket(stock.setCode)) {
            // Unregistered users see the overlay with a login label; registered users with no
            // stored "user_account" and no account history see it with an account-opening label;
            // everyone else has it hidden. The unlock button handler in setupContent uses the same
            // isNotRegistered test to choose between login and account routing.
            if (AppSettings.getInstance().isNotRegistered()) {
                quoteLockView.setVisibility(View.VISIBLE);
                quoteLockView.setBackground(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.ic_quote_lock));
                ((TextView) findViewById(R.id.quote_unlock_btn)).setText("立即登录");
            }
            else if (TextUtils.isEmpty(AppSettings.getInstance().getString("user_account")) && TextUtils.isEmpty(AccountHistory.get(CommonUtils.getApplication()))) {
                quoteLockView.setVisibility(View.VISIBLE);
                quoteLockView.setBackground(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.ic_quote_lock));
                ((TextView) findViewById(R.id.quote_unlock_btn)).setText("去开户");
            } else {
                quoteLockView.setVisibility(View.GONE);
            }
        } else {//非A股，不显示
            quoteLockView.setVisibility(View.GONE);
        }
    }

    private void updateQuoteDisplay(StockQuote quoteItem) {
        // A null item leaves the header unchanged.
        if (quoteItem != null) {
            // One colour, chosen from the sign of changeValue, is applied to price, change and
            // ratio alike.
            int changeColor = MarketQuoteFormatter.getChangeColor(quoteItem.changeValue);
            stockPriceView.setText(MarketQuoteFormatter.formatDoubleOrDash(quoteItem.nowPrice, quoteItem.precise));
            changeValueView.setText(FormatUtils.formatDecimal(quoteItem.changeValue, quoteItem.precise));
            changeRatioView.setText(MarketQuoteFormatter.formatChangeRatioOrDash(quoteItem.changeRatio, quoteItem.changeValue, quoteItem.nowPrice));
            stockPriceView.setTextColor(changeColor);
            changeValueView.setTextColor(changeColor);
            changeRatioView.setTextColor(changeColor);
            // The arrow follows the sign of the change: 0.35 shows the rise icon, -0.20 the fall
            // icon, and exactly 0 hides it.
            if (quoteItem.changeValue > 0) {
                changeStateIcon.setVisibility(View.VISIBLE);
                changeStateIcon.setImageResource(R.drawable.ic_stock_rise);
            } else if (quoteItem.changeValue < 0) {
                changeStateIcon.setVisibility(View.VISIBLE);
                changeStateIcon.setImageResource(R.drawable.ic_stock_fall);
            } else {
                changeStateIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called from the delayed post in refreshCurrentFragment; the null check lets it run even if
     * the refresh layout was never found.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    /**
     * Turns pull-to-refresh on or off; it does nothing before setupContent has found the refresh
     * layout.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enabled);
        }
    }

    /**
     * Runs on the main thread because it changes views; each login state change re-evaluates the
     * lock overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void loginStateChanged(LoginEvent loginEvent) {
        updateUnlockView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the minute-data request and removes the EventBus registration made in
        // setupContent.
        strategyHelper.cancelMinuteData();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity receives the new stock here; the previous group id is kept when the
        // new intent has no "key_group_id". Android calls onResume after onNewIntent, so quotes
        // are then requested for the new stock.
        stock = intent.getParcelableExtra("keys_stock");
        if (intent.hasExtra("key_group_id")) {
            groupId = intent.getStringExtra("key_group_id");
        }
        updateHeader();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Minute-data updates stop while the screen is not in the foreground; onResume starts them
        // again.
        strategyHelper.cancelMinuteData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One-off quote fetch to fill the header at once; it is applied only when the response is
        // marked real-time and has an item, otherwise the header waits for the minute-data replies
        // from requestQuote.
        MarketApi.fetchQuotes(this, new RequestParams(stock.setCode, stock.code), new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                if (response.isRealtime() && response.getFirstItem() != null) {
                    updateQuoteDisplay(response.getFirstItem());
                }
            }
        });
        requestQuote();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveL2KickOff(L2StateEvent l2StateEvent) {
        // Null-safe; only state 3 reloads the visible page, through the same path as
        // pull-to-refresh.
        if (l2StateEvent != null && l2StateEvent.state == 3) {
            refreshCurrentFragment();
        }
    }

    @Override
    protected void initActionBar() {
        // Reads stock, so the stock must already be set from the intent when this runs; the back
        // button and the search area share the inherited back click listener.
        backButton = (RelativeLayout) findViewById(R.id.action_back);
        scrollTopLayout = findViewById(R.id.scroll_top_layout);
        scrollingLayout = findViewById(R.id.scrolling_layout);
        stockNameView = findViewById(R.id.tv_stockname);
        stockCodeView = findViewById(R.id.tv_stockcode);
        stockMarketIcon = findViewById(R.id.iv_stockmarket);
        stockPriceView = findViewById(R.id.tv_stockprice);
        changeValueView = findViewById(R.id.tv_stockchangevalue);
        changeRatioView = findViewById(R.id.tv_stockchangeratio);
        changeStateIcon = findViewById(R.id.iv_stockchangestate);
        backButton.setOnClickListener(backClickListener);
        findViewById(R.id.rl_search).setOnClickListener(backClickListener);
        stockNameView.setText(stock.name);
        stockCodeView.setText(stock.code);
        stockMarketIcon.setImageResource(MarketQuoteFormatter.getMarketIconRes(stock.setCode));
    }

    @Override
    public void onScrollEdgeChanged(boolean isEdge) {
        // At the edge the top layout replaces the scrolling header, and the reverse otherwise, so
        // exactly one of the two is visible after each call.
        if (isEdge) {
            scrollingLayout.setVisibility(View.GONE);
            scrollTopLayout.setVisibility(View.VISIBLE);
        } else {
            scrollTopLayout.setVisibility(View.GONE);
            scrollingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        stock = getIntent().getParcelableExtra("keys_stock");
        if (getIntent().hasExtra("key_group_id")) {
            groupId = getIntent().getStringExtra("key_group_id");
        }
        // onResume, onPause and onDestroy use this helper without a null check, so it is created
        // here before any of them can run against it.
        strategyHelper = new StrategyRequester(this);
        setContentView(R.layout.activity_stock_detail);
        quoteLockView = findViewById(R.id.quote_lock_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh reloads the visible page through refreshCurrentFragment, which closes
        // the spinner after the fixed delay.
        refreshLayout.setOnRefreshListener(new RefreshInitListener() {
            @Override
            public void onRefresh(@NonNull RefreshKernel kernel) {
                refreshCurrentFragment();
            }
        });
        // Must run before the adapter and the offscreen limit are set, since both read the lists
        // it fills.
        initFragments();
        tabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.stock_detail_viewpager);
        androidx.fragment.app.FragmentPagerAdapter adapter = new androidx.fragment.app.FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return pageFragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabItems.get(position).title;
            }

            @Override
            public Fragment getItem(int position) {
                // The cast assumes every StockDetailFragment in the list is an androidx Fragment.
                return (Fragment) pageFragments.get(position);
            }

            // The empty override never calls super, so a page's fragment is not detached when it
            // leaves the offscreen window.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }
        };
        // A limit equal to the tab count keeps every page alive at once, so the fragment at the
        // current position is ready for loadData.
        viewPager.setOffscreenPageLimit(tabItems.size());
        viewPager.setAdapter(adapter);
        setupTabs();
        findViewById(R.id.quote_unlock_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去登录
                if (AppSettings.getInstance().isNotRegistered()) {
                    // Passes request code 1001 and an empty intent to the login flow; the
                    // completion callback does nothing, and the overlay changes only when
                    // loginStateChanged receives a LoginEvent.
                    OneKeyLoginManager.getInstance().loginWithCallback(TFStockDetailActivity.this, new Intent(), 1001, new OneKeyLoginManager.LoginCallback() {
                        @Override
                        public void onLoginCompleted() {
                        }
                    });
                } else {
                    Intent intent = new Intent();
                    // Routes to the account page with an empty intent and the quote channel code
                    // from the app config.
                    TFRouterProxy.route("talladex://account").withParcelable("intent", intent).withString("channelCode", AppConfig.getInstance().getConfig().getChannelCodeQuote()).navigation(TFStockDetailActivity.this);
                }
            }
        });
        // Sets the overlay for the initial stock and login state.
        updateUnlockView();
    }

    @Override
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
    }
}
