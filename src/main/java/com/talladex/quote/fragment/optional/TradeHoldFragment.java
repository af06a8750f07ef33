/*
 * Shows one market's holding summary, its market value and profit or loss, for the market chosen
 * by the type argument. When there is no unlocked trade session it shows a login or open-account
 * prompt instead. updateHoldView is the central refresh. It checks the session, reads the
 * per-market figures from OptionalStockCache under the market type as a string key, and passes
 * them to setMarketValue and setProfitLoss, which apply the eyesClosed mask. It runs on creation,
 * on a refresh while visible, and on trade asset, hold, timeout and login events delivered on the
 * main thread. Clicks lead to trade login, this market's trade page, or user login and account
 * opening.
 */
package com.talladex.quote.fragment.optional;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.OptionalStockCache;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.LoginEvent;
import event.LoginEvent2;
import event.TradeAssetEvent;
import event.TradeHoldEvent;

public class TradeHoldFragment extends LazyLoadFragment implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private ImageView marketIcon;
    private TextView marketName;
    private ImageView eyesIcon;
    private TextView marketValueText;
    private TextView profitLossText;
    private LinearLayout contentLayout;
    private RelativeLayout accountLayout;
    private TextView openAccountText;
    /**
     * Comes from the "stock_market_type" argument. It also forms the key into the cache maps ("0",
     * "1" or "2") and is passed as the market index to the trade page.
     */
    private int marketType = 0; //0:港股 1:美股 2:沪深
    /**
     * Last values handed to the setters, kept so that toggling the mask can redisplay them without
     * reading the cache again.
     */
    private double marketValue;
    private double profitLoss;

    /**
     * Shown in place of the amounts when the user hides them, and when a logged-in user has no
     * usable session.
     */
    private String maskText = "*****";

    /**
     * Expects arguments set by newInstance; a missing key yields market type 0.
     */
    private void readMarketType() {
        Bundle bundle = getArguments();
        marketType = bundle.getInt("stock_market_type", 0);
    }

    public static TradeHoldFragment newInstance(int type) {
        TradeHoldFragment tradeHoldFragment = new TradeHoldFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("stock_market_type", type);
        tradeHoldFragment.setArguments(bundle);
        return tradeHoldFragment;
    }

    private String accountName = "";

    /**
     * The eye icon shows open only when the user has not hidden the amounts and the session exists
     * and is unlocked; otherwise it shows closed even if eyesClosed is false. A missing map or key
     * shows 0. For example, market type 1 with a price map {"1": 1234.5} calls
     * setMarketValue(1234.5).
     */
    private void updateHoldView() {
        if (!eyesClosed && (SessionManager.getInstance().getSession() != null && !SessionManager.getInstance().getSession().isLock)) {
            eyesIcon.setImageResource(R.drawable.ic_trade_eyes);
        } else {
            eyesIcon.setImageResource(R.drawable.ic_trade_eyes_close);
        }

        if (SessionManager.getInstance().getSession() != null && !SessionManager.getInstance().getSession().isLock) {
            accountLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            Map<String, Double> marketValueMap = OptionalStockCache.getInstance().getPriceMap();
            if (marketValueMap != null && !marketValueMap.isEmpty() && marketValueMap.containsKey(marketType + "")) {
                setMarketValue(marketValueMap.get(marketType + ""));
            } else {
                setMarketValue(0);
            }
            Map<String, Double> profitLossMap = OptionalStockCache.getInstance().getChangeMap();
            if (profitLossMap != null && !profitLossMap.isEmpty() && profitLossMap.containsKey(marketType + "")) {
                setProfitLoss(profitLossMap.get(marketType + ""));
            } else {
                setProfitLoss(0);
            }
        } else {
            showLoginOrOpenAccount();
        }
    }


    /**
     * User toggle for hiding amounts; a new fragment instance starts with the amounts shown.
     */
    private boolean eyesClosed = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quote_trade_hold;
    }

    @Override
    public void onViewCreated(View view) {
        // Must run before the switch below and before updateHoldView, since both depend on
        // marketType.
        readMarketType();

        rootLayout = view.findViewById(R.id.root_layout);
        marketIcon = view.findViewById(R.id.iv_market);
        marketName = view.findViewById(R.id.tv_market);
        eyesIcon = view.findViewById(R.id.iv_eyes);
        marketValueText = view.findViewById(R.id.tv_market_value);
        profitLossText = view.findViewById(R.id.tv_profit_loss);
        contentLayout = view.findViewById(R.id.content_layout);
        accountLayout = view.findViewById(R.id.account_layout);
        openAccountText = view.findViewById(R.id.tv_open_account);
        // Fills the app name from the app config into the description format string.
        TextView desc = rootView.findViewById(R.id.desc);
        desc.setText(String.format(getResources().getString(R.string.quote_trade_hold_desc), AppConfig.getInstance().getConfig().getAppName()));

        // Any other type keeps the icon and label from the layout.
        switch (marketType) {
            case 1:
                marketIcon.setImageResource(R.drawable.ic_hold_dollar_us);
                marketName.setText("美股持仓(USD)");
                break;
            case 2:
                marketIcon.setImageResource(R.drawable.ic_hold_dollar_hs);
                marketName.setText("沪深持仓(CNY)");
                break;
            case 0:
                marketIcon.setImageResource(R.drawable.ic_hold_dollar_hk);
                marketName.setText("港股持仓(HKD)");
                break;
        }
        contentLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        eyesIcon.setOnClickListener(this);
        updateHoldView();
        // Registered here and unregistered in onDestroy, so each subscribed event arriving in
        // between reruns updateHoldView.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onRefresh() {
        // Skips the update while the fragment is not shown to the user.
        if (isShownToUser()) {
            updateHoldView();
        }
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onClick(View view) {
        // Without an unlocked session, the content area leads to trade login with "1-21" as the
        // next activity; otherwise it opens route "1-21-6" with this fragment's market type as the
        // index.
        if (view.getId() == R.id.content_layout) {
            AnalyticsUtils.buildCustomIdMap(getActivity(), 1004);
            if (SessionManager.getInstance().getSession() == null || SessionManager.getInstance().getSession().isLock) {
                TFRouterProxy.route("talladex://trade/login/").withFlags(67108864).withString("activity_id", "1-21-1").withString("next_activity_id", "1-21").navigation(getActivity());
            } else {
                Postcard postcard = TFRouterProxy.route("1-21-6");
                postcard.withInt("keys_trade_market_index", marketType);
                TFRouterProxy.navigation(getActivity(), "1-21-6", postcard);
            }
        } else if (view.getId() == R.id.iv_eyes) {
            // Toggling requires an unlocked session. Afterwards the stored values are re-applied,
            // so the mask change shows at once without reading the cache.
            if (SessionManager.getInstance().getSession() == null || SessionManager.getInstance().getSession().isLock) {
                TFRouterProxy.route("talladex://trade/login/").withFlags(67108864).withString("activity_id", "1-21-1").withString("next_activity_id", "1-21").navigation(getActivity());
            } else {
                eyesClosed = !eyesClosed;
                if (eyesClosed) {
                    eyesIcon.setImageResource(R.drawable.ic_trade_eyes_close);
                } else {
                    eyesIcon.setImageResource(R.drawable.ic_trade_eyes);
                }
                setMarketValue(marketValue);
                setProfitLoss(profitLoss);
            }
        } else if (view.getId() == R.id.account_layout) {
            // Unregistered users go to route "1-31". Others go to the account route carrying the
            // channel code that the config gives for the optional-quote page.
            if (AppSettings.getInstance().isNotRegistered()) { //当前是非登陆状态
                TFRouterProxy.route("1-31").navigation(getActivity());
            } else {
                TFRouterProxy.route("talladex://account").withString("channelCode", AppConfig.getInstance().getConfig().getChannelCodeQuoteOptional()).navigation(getActivity());
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTradeAssetEvent(TradeAssetEvent event) {
        updateHoldView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTradeHoldEvent(TradeHoldEvent event) {
        updateHoldView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTradeTimeOutEvent(LoginEvent event) {
        // Only timeout login events trigger a refresh; other LoginEvent instances are ignored.
        if (event != null && event.timeout) {
            updateHoldView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUserLoginEvent(LoginEvent2 event) {
        updateHoldView();
    }

    /**
     * Has three outcomes. An unregistered user gets the login prompt. A registered user with no
     * stored "user_account" and no account history gets the open-account prompt. Anyone else sees
     * the content area with both amounts masked and the normal text colour.
     */
    public void showLoginOrOpenAccount() {
        if (AppSettings.getInstance().isNotRegistered()) { // 当前手机用户是-未登陆状态
            contentLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.VISIBLE);
            openAccountText.setText("立即登录");
        } else { //当前是登陆状态
            if (TextUtils.isEmpty(AppSettings.getInstance().getString("user_account")) && TextUtils.isEmpty(AccountHistory.get(CommonUtils.getApplication()))) {
                contentLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.VISIBLE);
                openAccountText.setText("立即开户");
            } else {
                accountLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                if (marketValueText != null) {
                    marketValueText.setText(maskText);
                }
                if (profitLossText != null) {
                    profitLossText.setText(maskText);
                    profitLossText.setTextColor(MarketQuoteFormatter.getNormalColor());
                }
            }
        }
    }

    @Override
    public void onInitView() {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The value is stored even when the text view is missing or masked, so a later toggle can show
     * it.
     */
    public void setMarketValue(double value) {
        this.marketValue = value;
        if (marketValueText != null) {
            if (!eyesClosed) {
                marketValueText.setText(CommonUtils.formatWithGrouping(value));
            } else {
                marketValueText.setText(maskText);
            }
        }
    }

    /**
     * When visible, the text colour follows getChangeColor for the amount. When masked, the normal
     * colour is used, so the colour does not vary with the hidden amount.
     */
    public void setProfitLoss(double profitLoss) {
        this.profitLoss = profitLoss;
        if (profitLossText != null) {

            if (!eyesClosed) {
                profitLossText.setText(CommonUtils.formatWithGrouping(profitLoss));
                profitLossText.setTextColor(MarketQuoteFormatter.getChangeColor(profitLoss));
            } else {
                profitLossText.setText(maskText);
                profitLossText.setTextColor(MarketQuoteFormatter.getNormalColor());
            }
        }
    }
}
