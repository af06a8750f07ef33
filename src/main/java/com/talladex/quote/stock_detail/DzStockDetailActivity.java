/*
 * Shows a detail screen for one security: a header with its code, market icon, name, price and
 * change, a tab pager whose pages depend on the security's market, and a lock overlay chosen from
 * registration and stored account state. setupContent reads the stock and group id from the launch
 * intent, builds parallel tab and fragment lists, wires the pager and registers for EventBus login
 * and connection events. While resumed, the activity fetches a full quotation once and subscribes
 * to quote and broker pushes. Pushes merge into that stored quotation and redraw the header and
 * the quote fragment on the main thread. onPause drops the subscription, onResume starts it again,
 * and a connection event restarts it.
 */
package com.talladex.quote.stock_detail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talladex.base.util.FormatUtils;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.base.widget.view.TFNoScrollViewPager;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.activity.QuoteBaseActivity;
import com.talladex.quote.dz.stock_detail.StockDetailFragment;
import com.talladex.quote.activity.stock_detail.fragment.FinanceFragment;
import com.talladex.quote.activity.stock_detail.fragment.StockBriefFragment;
import com.talladex.quote.activity.stock_detail.fragment.StockWebFragment;
import com.talladex.quote.activity.stock_detail.fragment.UsStockFinanceFragment;
import com.talladex.quote.activity.stock_detail.fragment.UsStockOverviewFragment;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteNetManager;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.talladex.user.util.OneKeyLoginManager;

import events.CallAuctionEvent;
import logging.Logger;
import skin.support.content.res.SkinCompatResources;
import tab.TabItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.valvarex.quote.sdk.BrokerPush;
import net.valvarex.quote.sdk.PushHelper;
import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.QuotePush;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.entity.BrokerQueue;
import net.valvarex.quote.sdk.entity.Quotation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.LoginEvent;
import event.LoginEvent2;
import event.QuoteConnectEvent;

/**
 * Launch extras are a StockBrief under "keys_stock" and an optional int under "key_group_id";
 * onNewIntent reads the same pair.
 */
@Route(path = "/quote/stock_detail")
public class DzStockDetailActivity extends QuoteBaseActivity {

    private TextView tvStockName;
    private TextView tvStockCode;
    private ImageView ivStockMarket;
    private TextView tvStockPrice;
    private TextView tvChangeValue;
    private TextView tvChangeRatio;
    private ImageView ivChangeState;
    private RelativeLayout quoteLockView;
    private TFSlidingTabLayout slidingTabLayout;
    private TFNoScrollViewPager viewPager;
    private PushHelper pushHelper;

    /**
     * Security being shown; it is read from the intent before initTabs or any header update,
     * because all of them dereference it.
     */
    private StockBrief stockInfo;
    /**
     * Passed to the quote fragment. It stays 0 unless an intent carries key_group_id, and
     * onNewIntent keeps the old value when the new intent lacks it.
     */
    private int groupId;
    /**
     * tabs and fragments are parallel: entry i of tabs titles page i, whose fragment is entry i of
     * fragments, so both must be appended in the same order.
     */
    private ArrayList<TabItem> tabs;
    private List<com.talladex.quote.activity.stock_detail.fragment.StockDetailFragment> fragments;
    /**
     * Page 0 in every market branch; it also receives header quotes, tick quotes and broker
     * queues.
     */
    private StockDetailFragment quoteFragment;
    /**
     * Full snapshot from the latest fetch. Pushes are merged into it in place, and it stays null
     * until the first fetch answers.
     */
    private Quotation quotation;
    /**
     * Set when the merged quote state first reaches 8, so only that push posts CallAuctionEvent
     * and refetches; onResume clears it.
     */
    private boolean quoteStopped;

    /**
     * Starts with no group, the state-8 flag clear and an empty page list that initTabs fills.
     */
    public DzStockDetailActivity() {
        fragments = new ArrayList<>();
        groupId = 0;
        quoteStopped = false;
    }

    /**
     * Reapplies the header code, market icon and lock overlay for stockInfo and hands the stock to
     * the quote fragment. It needs setupContent to have run first, since it dereferences
     * quoteFragment and quoteLockView.
     */
    private void refreshStockInfo() {
        tvStockCode.setText(stockInfo.stockCode);
        ivStockMarket.setImageResource(MarketTypes.getMarketIcon(stockInfo.exchangeId));
        updateLockView();
        quoteFragment.setStock(stockInfo, groupId);
    }

    /**
     * Chooses pages by market, testing index markets first, then stock markets, then US exchanges,
     * with everything else falling to the last branch. For example, a US exchange id gives three
     * pages: quote, US overview and US finance.
     */
    private void initTabs() {
        tabs = new ArrayList<>();
        quoteFragment = StockDetailFragment.newInstance(stockInfo, groupId);
        if (MarketTypes.isAnyIndexMarket(stockInfo.exchangeId)) {
            TabItem quoteTab = new TabItem("行情", 0);
            tabs.add(quoteTab);
            fragments.add(quoteFragment);
        } else if (MarketTypes.isStockMarket(stockInfo.exchangeId)) { // 正股
            TabItem quoteTab = new TabItem("行情", 0);
            tabs.add(quoteTab);
            TabItem briefTab = new TabItem("简况/F10", 1);
            tabs.add(briefTab);
            TabItem analysisTab = new TabItem("分析", 6);
            tabs.add(analysisTab);
            TabItem financeTab = new TabItem("财务", 5);
            tabs.add(financeTab);

            fragments.add(quoteFragment);
            fragments.add(StockWebFragment.newInstanceFromBean(stockInfo, 1));
            fragments.add(StockWebFragment.newInstanceFromBean(stockInfo, 6));
            fragments.add(StockWebFragment.newInstanceFromBean(stockInfo, 5));
        } else if (MarketTypes.isUsExchange(stockInfo.exchangeId)) {
            TabItem quoteTab = new TabItem("行情", 0);
            tabs.add(quoteTab);
            TabItem briefTab = new TabItem("简况/F10", 1);
            tabs.add(briefTab);
            TabItem financeTab = new TabItem("财务", 5);
            tabs.add(financeTab);

            fragments.add(quoteFragment);
            fragments.add(UsStockOverviewFragment.newInstance(stockInfo));
            fragments.add(UsStockFinanceFragment.newInstance(stockInfo));
        } else {
            TabItem quoteTab = new TabItem("行情", 0);
            tabs.add(quoteTab);
            TabItem briefTab = new TabItem("简况", 1);
            tabs.add(briefTab);
            TabItem financeTab = new TabItem("财务", 5);
            tabs.add(financeTab);
            // In this branch the warrant page is added only for non-warrant markets, so the branch
            // yields four pages or three.
            if (!MarketTypes.isUsExchange(stockInfo.exchangeId) && !MarketTypes.isWarrantMarket(stockInfo.exchangeId)) {
                TabItem warrantTab = new TabItem("轮证", 7);
                tabs.add(warrantTab);
            }

            fragments.add(quoteFragment);
            fragments.add(StockBriefFragment.newInstance(stockInfo));
            fragments.add(FinanceFragment.newInstance(stockInfo));
            // Repeats the condition used for the tab so that tabs and fragments keep the same
            // length.
            if (!MarketTypes.isUsExchange(stockInfo.exchangeId) && !MarketTypes.isWarrantMarket(stockInfo.exchangeId)) {
                fragments.add(WarrantFragment.newInstance(stockInfo));
            }
        }
    }

    private void startQuotePush() {
        // One request for all fields of this single security. The first result replaces quotation
        // as the base that later pushes merge into, and a null or empty result leaves the old
        // quotation in place.
        QuoteRequests.getSymbolQuotation(QuoteFields.getAllFields(), Arrays.asList(new SimpleStock(stockInfo.marketCode, stockInfo.exchangeId, stockInfo.stockCode, "")), new QuoteRequests.ResultCallback<Quotation>() {
            @Override
            public void onDataList(List<Quotation> dataList) {
                if (dataList != null && !dataList.isEmpty()) {
                    quotation = dataList.get(0);
                    updateQuoteView(quotation, false);
                }
            }

            @Override
            public void onUpdateError(int errorCode, String errorMsg) {
                Logger.log("aaa", errorMsg);
            }
        });
        // Subscribes to quote and broker pushes for this exchange id and code. Both receivers are
        // attached before the subscription request is sent.
        QuoteClient.PushParams push = new QuoteClient.PushParams(stockInfo.exchangeId, stockInfo.stockCode, Arrays.asList(
                QuoteClient.PushType.QUOTE, QuoteClient.PushType.BROKER));
        QuoteNetManager.getQuoteClient().addOnPushReceiver(quotePush);
        QuoteNetManager.getQuoteClient().addOnPushReceiver(brokerPush);
        QuoteRequests.subscribePush(Arrays.asList(push), null);
    }

    /**
     * 登录状态更改
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void loginStateChanged(LoginEvent event) {
        // Runs on the main thread because updateLockView touches views.
        updateLockView();
    }

    /**
     * 登录状态更改
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStateChanged(LoginEvent2 event) {
        // The second login event type is handled the same way.
        updateLockView();
    }

    /**
     * The overlay shows when the market passes isStockOrIndexMarket and either the user is not
     * registered, or is registered but both the stored user_account and the account history are
     * empty. The button text differs between those two cases; any other state hides the overlay.
     */
    private void updateLockView() {
        // Only Shanghai and Shenzhen stock and index markets are locked. All others hide the lock view.
        if (MarketTypes.isStockOrIndexMarket(stockInfo.exchangeId)) {
            if (AppSettings.getInstance().isNotRegistered()) {
                quoteLockView.setVisibility(View.VISIBLE);
                quoteLockView.setBackground(SkinCompatResources.getInstance().getDrawable(R.drawable.ic_quote_lock));
                // The button is looked up on each call rather than held in a field.
                TextView unlockBtn = (TextView) findViewById(R.id.quote_unlock_btn);
                unlockBtn.setText("立即登录");
            } else {
                String userAccount = AppSettings.getInstance().getString("user_account");
                if (TextUtils.isEmpty(userAccount) && TextUtils.isEmpty(AccountHistory.get(CommonUtils.getApplication()))) {
                    quoteLockView.setVisibility(View.VISIBLE);
                    quoteLockView.setBackground(SkinCompatResources.getInstance().getDrawable(R.drawable.ic_quote_lock));
                    TextView unlockBtn = (TextView) findViewById(R.id.quote_unlock_btn);
                    unlockBtn.setText("去登录");
                } else {
                    // 已登录
                    quoteLockView.setVisibility(View.GONE);
                }
            }
        } else {
            quoteLockView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 重新加载数据
        stockInfo = intent.getParcelableExtra("keys_stock");
        if (intent.hasExtra("key_group_id")) {
            groupId = intent.getIntExtra("key_group_id", 0);
        }

        // The code, market icon, lock view and quote fragment take the new stock. The tab set and
        // the other fragments stay as built at first launch.
        refreshStockInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Android pauses an activity before onNewIntent and resumes it afterwards. This stop and
        // the start in onResume therefore also move the subscription to a stock delivered by a new
        // intent.
        stopQuotePush();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so the state-8 handling can fire once again in this resumed session.
        quoteStopped = false;
        startQuotePush();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the guarded register in setupContent.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveQuoteConnectEvent(QuoteConnectEvent event) {
        if (event != null) {
            // Stopping first removes the receivers that startQuotePush adds again, and the restart
            // also refetches the full quotation.
            stopQuotePush();
            startQuotePush();
        }
    }

    @Override
    protected void initActionBar() {
        // Binds the header views and fills the code and market icon. Name, price and change stay
        // blank until the first matching quote passes through updateQuoteView.
        backButton = (RelativeLayout) findViewById(R.id.action_back);
        tvStockName = (TextView) findViewById(R.id.tv_stockname);
        tvStockCode = (TextView) findViewById(R.id.tv_stockcode);
        ivStockMarket = (ImageView) findViewById(R.id.iv_stockmarket);
        tvStockPrice = (TextView) findViewById(R.id.tv_stockprice);
        tvChangeValue = (TextView) findViewById(R.id.tv_stockchangevalue);
        tvChangeRatio = (TextView) findViewById(R.id.tv_stockchangeratio);
        ivChangeState = (ImageView) findViewById(R.id.iv_stockchangestate);

        backButton.setOnClickListener(backClickListener);
        // The search area uses the same listener as the back button.
        findViewById(R.id.rl_search).setOnClickListener(backClickListener);

        tvStockCode.setText(stockInfo.stockCode);
        ivStockMarket.setImageResource(MarketTypes.getMarketIcon(stockInfo.exchangeId));
    }

    /**
     * 在这填充内容
     */
    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        // Guarded because EventBus throws when a subscriber that is already registered is
        // registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must be read before initTabs, which branches on its exchange id.
        stockInfo = (StockBrief) getIntent().getParcelableExtra("keys_stock");
        if (getIntent().hasExtra("key_group_id")) {
            groupId = getIntent().getIntExtra("key_group_id", 0);
        }

        setContentView(R.layout.activity_dz_stock_detail);
        initTabs();
        slidingTabLayout = (TFSlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (TFNoScrollViewPager) findViewById(R.id.stock_detail_viewpager);
        // getCount uses fragments while getPageTitle uses tabs, so the two lists must have the
        // same length.
        androidx.fragment.app.FragmentPagerAdapter adapter = new androidx.fragment.app.FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            // Left empty so the pager never detaches a page's fragment. With the offscreen limit
            // set to the tab count, every page also stays loaded.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }

            @Override
            public Fragment getItem(int position) {
                return (Fragment) fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).title;
            }
        };
        viewPager.setOffscreenPageLimit(tabs.size());
        viewPager.setAdapter(adapter);
        slidingTabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTextSize(14)
                .setTabMargin(DisplayUtils.dpToPx(25.0F))
                .setCurrentPosition(0)
                .setViewPagerWithAdapter(viewPager);

        pushHelper = new PushHelper();
        // quoteLockView is found only here, so updateLockView works only from this point on.
        quoteLockView = (RelativeLayout) findViewById(R.id.quote_lock_view);
        findViewById(R.id.quote_unlock_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unregistered users get one-key login, whose callback re-evaluates the overlay.
                // Other users are routed to the login page with FLAG_ACTIVITY_CLEAR_TOP.
                if (AppSettings.getInstance().isNotRegistered()) {
                    OneKeyLoginManager.getInstance().loginWithCallback(DzStockDetailActivity.this, new Intent(), 1001, new OneKeyLoginManager.LoginCallback() {
                        @Override
                        public void onLoginCompleted() {
                            updateLockView();
                        }
                    });
                } else {
                    // 去登录
                    TFRouterProxy.route("talladex://trade/login/")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .withString("activity_id", "1-21-1")
                            .withString("next_activity_id", "1-21")
                            .navigation(DzStockDetailActivity.this);
                }
            }
        });
        updateLockView();
    }

    private void stopQuotePush() {
        // Mirrors startQuotePush by removing both receivers and asking the client to drop the push
        // subscription.
        QuoteNetManager.getQuoteClient().removePushReceiver(quotePush);
        QuoteNetManager.getQuoteClient().removePushReceiver(brokerPush);
        QuoteNetManager.getQuoteClient().requestRemovingSubscriptionPush(null, null);
    }

    /**
     * 行情推送监听
     */
    private QuotePush quotePush = new QuotePush() {

        @Override
        public void onQuoteListPush(@Nullable final List<? extends Quotation> dataList) {
            // Merging runs on the main thread, where the quotation and quoteStopped are also read.
            runOnUiThread(new Runnable() {
            @Override
            public void run() {
            if (dataList != null && !dataList.isEmpty()) {
                // Pushes that arrive before the first fetch has stored a quotation are dropped,
                // since there is nothing to merge them into.
                if (quotation == null) return;
                // Only items whose key equals the stored quotation's key are merged through
                // copyPush; other items in the batch are ignored.
                for (Quotation stock : dataList) {
                    if (stock.getKey().equals(quotation.getKey())) {
                        quotation.copyPush(stock);
                    }
                }
                // Example: two pushes with state 8 arrive. The first sets quoteStopped, posts
                // CallAuctionEvent and refetches the full quotation. The second finds the flag set
                // and redraws from the merged quotation with fromPush true.
                if (quotation.getQuoteState() == 8 && !quoteStopped) {
                    quoteStopped = true;
                    EventBus.getDefault().post(new CallAuctionEvent());
                    QuoteRequests.getSymbolQuotation(QuoteFields.getAllFields(), Arrays.asList(new SimpleStock(stockInfo.marketCode, stockInfo.exchangeId, stockInfo.stockCode, "")), new QuoteRequests.ResultCallback<Quotation>() {
                        @Override
                        public void onDataList(List<Quotation> dataList) {
                            if (dataList != null && !dataList.isEmpty()) {
                                // The refetched snapshot replaces the merged one.
                                quotation = dataList.get(0);
                                updateQuoteView(quotation, false);
                            }
                        }

                        @Override
                        public void onUpdateError(int errorCode, String errorMsg) {
                            Logger.log("aaa", errorMsg);
                        }
                    });
                } else {
                    // Push path: the header and onQuotationChanged are updated, but
                    // onTickQuotation is not called.
                    updateQuoteView(quotation, true);
                }
            }
            }
            });
        }
    };

    private BrokerPush brokerPush = new BrokerPush() {
        @Override
        public void onBrokerSetPush(@org.jetbrains.annotations.NotNull final List<? extends BrokerQueue> brokerSet) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Broker queues go to the quote fragment on the main thread, with the list
                    // cast to List<BrokerQueue>.
                    quoteFragment.updateBrokerQueue((List<BrokerQueue>) brokerSet);
                }
            });
        }
    };

    /**
     * Posts its work to the main thread, so callers on any thread may use it.
     */
    private void updateQuoteView(final Quotation quote, final boolean fromPush) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A quote is drawn only if its code and market id match the current stockInfo.
                // This drops late answers for a stock that onNewIntent has already replaced.
                if (quote != null && quote.getCode().equals(stockInfo.stockCode) && quote.getMarketId() == stockInfo.exchangeId) {
                    tvStockName.setText(quote.getName());
                    // 颜色
                    int color = MarketQuoteFormatter.getChangeColor(quote.getChange());
                    tvStockPrice.setText(MarketQuoteFormatter.formatDoubleOrDash(quote.getPrice(), quote.getDec()));
                    tvChangeValue.setText(FormatUtils.formatDecimal(quote.getChange(), quote.getDec()));
                    tvChangeRatio.setText(MarketQuoteFormatter.formatChangeRatioOrDash(quote.getChangePct(), quote.getChange(), quote.getPrice()));
                    tvStockPrice.setTextColor(color);
                    tvChangeValue.setTextColor(color);
                    tvChangeRatio.setTextColor(color);
                    // The arrow follows the sign of the change. A change of 0, or NaN, which fails
                    // both tests, hides it.
                    if (quote.getChange() > 0) {
                        ivChangeState.setVisibility(View.VISIBLE);
                        ivChangeState.setImageResource(R.drawable.ic_stock_rise);
                    } else if (quote.getChange() < 0) {
                        ivChangeState.setVisibility(View.VISIBLE);
                        ivChangeState.setImageResource(R.drawable.ic_stock_fall);
                    } else {
                        ivChangeState.setVisibility(View.GONE);
                    }

                    // Only full fetches call onTickQuotation, while every matching quote reaches
                    // onQuotationChanged.
                    if (!fromPush) {
                        quoteFragment.onTickQuotation(quote);
                    }
                    quoteFragment.onQuotationChanged(quote);
                }
            }
        });
    }

}
