/*
 * Shows the trading account's total market value and latest income in one of three currencies,
 * masked or in clear, and routes taps to fund pages. Amounts come from a TFFundAssetResponse kept
 * in assetResponse, requested only when a session exists, is not locked and the stored
 * fund_account is non-empty. Every redraw goes through refreshAmounts, which reads hideAmounts,
 * currency and assetResponse, so callers set those fields first and redraw after. Login events
 * from EventBus, eye taps and currency picks in a popup change that state; EventBus registration
 * happens in initView and on attach and is dropped on detach.
 */
package com.talladex.component.view.fund;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.ClickThrottle;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.ResourceColors;
import com.talladex.base.util.DisplayUtils;
import com.talladex.common.trade.model.TFFundAsset;
import com.talladex.common.trade.model.TFFundAssetResponse;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.component.R;
import com.talladex.component.api.TFComponentHttpUtils;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.view.BaseComponent;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;
import event.LoginEvent;

/**
 * 交易资产模块组件
 */
public class TFFundAssetComponent extends BaseComponent<UnitDataVo> implements View.OnClickListener {
    private LinearLayout assetLayout;
    private RelativeLayout eyesLayout;
    // 总市值
    private TextView totalAssetValue;
    // 总市值标题
    private TextView totalAssetTitle;
    // 总市值布局
    private LinearLayout totalAssetLayout;
    private ImageView eyesIcon;
    private TextView incomeText;
    /**
     * Shown in place of both amounts while hideAmounts is true.
     */
    private String maskedText = "*****";
    private String emptyText = "";
    /**
     * refreshAsset and login events set this true whenever there is no unlocked session.
     */
    private boolean hideAmounts = false;
    // 展示的计价币种
    private byte currency = FundCurrency.HKD;
    /**
     * Built on first showCurrencyPopup and reused after that.
     */
    private PopupWindow currencyPopup;
    /**
     * Last successful response; set to null when a request fails, so unmasked amounts fall back to
     * 0.00.
     */
    private TFFundAssetResponse assetResponse;

    public TFFundAssetComponent(Context context) {
        super(context);
    }

    public TFFundAssetComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_fund_asset, this);
        assetLayout = rootView.findViewById(R.id.fund_asset_layout);
        eyesLayout = rootView.findViewById(R.id.fund_eyes_layout);
        eyesIcon = rootView.findViewById(R.id.fund_eyes);
        totalAssetLayout = rootView.findViewById(R.id.total_asset_layout);
        totalAssetTitle = rootView.findViewById(R.id.total_asset_title);
        totalAssetValue = rootView.findViewById(R.id.total_asset);
        incomeText = rootView.findViewById(R.id.fund_income);

        assetLayout.setOnClickListener(this);
        eyesLayout.setOnClickListener(this);
        totalAssetLayout.setOnClickListener(this);

        // Also done on attach; the isRegistered check keeps EventBus from being asked to register
        // the same subscriber twice, which it rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach lets onAttachedToWindow register again when the view comes back.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void bindData(int position, UnitDataVo item) {
        // position and item are unused; each bind rebuilds the display from the session state.
        refreshAsset();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fund_asset_layout) {    // 跳转资金资产页面
            AnalyticsUtils.buildCustomIdMap(context, 3001);
            // An unregistered user goes straight to the asset page with no throttling. Otherwise
            // taps inside ClickThrottle's interval are dropped, an unlocked session opens the fund
            // hold route, and anything else opens the asset page.
            if (AppSettings.getInstance().isNotRegistered()) {
                openAssetPage();
            } else {
                if (!ClickThrottle.isIntervalElapsed()) {
                    return;
                }
                if (SessionManager.getInstance().getSession() != null && !SessionManager.getInstance().getSession().isLock) {
                    String routePath = "talladex://trade/fundHold";
                    Postcard postcard = TFRouterProxy.route(routePath);
                    TFRouterProxy.navigation(context, routePath, postcard);
                } else {
                    openAssetPage();
                }
            }
        } else if (v.getId() == R.id.fund_eyes_layout) {// 隐藏/显示资金
            // 未登录/锁定状态跳转资金资产页面
            if (SessionManager.getInstance().getSession() == null || SessionManager.getInstance().getSession().isLock) {
                // With no session or a locked one the eye does not toggle; the asset page opens
                // instead.
                openAssetPage();
                return;
            }
            // Only the mask flips; no request is sent and the kept response is redrawn.
            hideAmounts = !hideAmounts;
            eyesIcon.setImageResource(hideAmounts ? R.drawable.ic_trade_eyes_close : R.drawable.ic_trade_eyes);
            refreshAmounts();
        } else if (v.getId() == R.id.total_asset_layout) {
            showCurrencyPopup();
        } else if (v.getId() == R.id.tv_hkd) {
            // The three currency ids live in the popup, which shares this listener. Each sets
            // currency and the title before refreshAmounts so the redraw uses the new choice, then
            // closes the popup.
            currency = FundCurrency.HKD;
            totalAssetTitle.setText("总市值(HKD)");
            refreshAmounts();
            currencyPopup.dismiss();
        } else if (v.getId() == R.id.tv_usd) {
            currency = FundCurrency.USD;
            totalAssetTitle.setText("总市值(USD)");
            refreshAmounts();
            currencyPopup.dismiss();
        } else if (v.getId() == R.id.tv_cny) {
            currency = FundCurrency.CNY;
            totalAssetTitle.setText("总市值(CNY)");
            refreshAmounts();
            currencyPopup.dismiss();
        }
    }

    // 初始化币种选择弹窗
    private void initCurrencyPopup() {
        if (currencyPopup == null) {
            currencyPopup = new PopupWindow();
            View popupView = LayoutInflater.from(context).inflate(R.layout.view_money_window, null);
            // 100dp wide with content height; outside touches are enabled and a background is set,
            // so a tap beside the popup can dismiss it.
            currencyPopup = new PopupWindow(popupView, DisplayUtils.dpToPx(100f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            currencyPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            currencyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            currencyPopup.setContentView(popupView);
            currencyPopup.setOutsideTouchable(true);
            currencyPopup.setFocusable(false);
            Drawable drawable = SkinCompatResources.getInstance().getDrawable(R.drawable.bg_card_radius_2);
            currencyPopup.setBackgroundDrawable(drawable);
            // The options route to this component's onClick, which handles tv_hkd, tv_usd and
            // tv_cny.
            popupView.findViewById(R.id.tv_hkd).setOnClickListener(this);
            popupView.findViewById(R.id.tv_usd).setOnClickListener(this);
            popupView.findViewById(R.id.tv_cny).setOnClickListener(this);
        }
    }

    private void openAssetPage() {
        // Destination for unregistered, logged-out or locked users, resolved from the path string
        // through TFRouterProxy.
        String routePath = "1-21";
        Postcard postcard = TFRouterProxy.route(routePath);
        TFRouterProxy.navigation(context, routePath, postcard);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveTradeLoginEvent(LoginEvent event) {
        // Logout or lock masks at once and keeps assetResponse; a null event falls through to the
        // session check below.
        if (event != null && (event.isLogout || event.isLock)) {   // 隐藏金额，不重新请求数据
            hideAmounts = true;
            eyesIcon.setImageResource(R.drawable.ic_trade_eyes_close);
            refreshAmounts();
            return;
        }
        TFSession tfSession = SessionManager.getInstance().getSession();
        // Amounts are unmasked and redrawn from the kept response here, and again when the
        // request completes. With an empty fund_account, no request is sent.
        if (tfSession != null && !tfSession.isLock) {       // 已登录且未锁定，刷新金额
            hideAmounts = false;
            eyesIcon.setImageResource(R.drawable.ic_trade_eyes);
            refreshAmounts();
            String fundAccount = AppSettings.getInstance().getString("fund_account");
            if (!TextUtils.isEmpty(fundAccount)) {
                loadFundAsset();
            }
        } else {
            // No session, or a locked one, is masked the same way even when the event carries
            // neither flag.
            hideAmounts = true;
            eyesIcon.setImageResource(R.drawable.ic_trade_eyes_close);
            refreshAmounts();
        }
    }

    public void refreshAsset() {     // 已经登录且未锁屏，刷新金额
        // Unlike a login event this path never unmasks: with an unlocked session it only
        // refetches, so an eye the user closed stays closed.
        if (SessionManager.getInstance().getSession() == null || SessionManager.getInstance().getSession().isLock) {
            hideAmounts = true;
            eyesIcon.setImageResource(R.drawable.ic_trade_eyes_close);
            refreshAmounts();
            return;
        }
        // 仅当资金账号非空才请求
        String fundAccount = AppSettings.getInstance().getString("fund_account");
        if (!TextUtils.isEmpty(fundAccount)) {
            loadFundAsset();
        }
    }

    // 资金资产信息请求
    private void loadFundAsset() {
        // Both outcomes redraw; after a failure the unmasked amounts read 0.00 instead of the
        // earlier values.
        TFComponentHttpUtils.fetchFundAsset(context, new ResponseCallback<TFFundAssetResponse>() {

            @Override
            public void onSuccess(TFFundAssetResponse data) {
                assetResponse = data;
                refreshAmounts();
            }

            @Override
            public void onFailure(String errorMsg) {
                assetResponse = null;
                refreshAmounts();
            }
        });
    }

    private void showCurrencyPopup() {
        // The popup is built on first use.
        if (currencyPopup == null) {
            initCurrencyPopup();
        }
        // 初始化视图
        ((TextView) currencyPopup.getContentView().findViewById(R.id.tv_hkd)).setTextColor(currency == FundCurrency.HKD ? ResourceColors.getColor(R.color.global_mark_color) : ResourceColors.getColor(R.color.global_sup_color));
        ((TextView) currencyPopup.getContentView().findViewById(R.id.tv_usd)).setTextColor(currency == FundCurrency.USD ? ResourceColors.getColor(R.color.global_mark_color) : ResourceColors.getColor(R.color.global_sup_color));
        ((TextView) currencyPopup.getContentView().findViewById(R.id.tv_cny)).setTextColor(currency == FundCurrency.CNY ? ResourceColors.getColor(R.color.global_mark_color) : ResourceColors.getColor(R.color.global_sup_color));
        // Option colours are reset on every open so the current currency is highlighted; the popup
        // drops 5dp below the eye layout and is not shown again while already visible.
        if (!currencyPopup.isShowing()) {
            currencyPopup.showAsDropDown(eyesLayout, 0, DisplayUtils.dpToPx(5f));
        }
    }

    private void refreshAmounts() {
        // Masked: both texts show asterisks in the accent colour and the response is not read.
        if (hideAmounts) {
            totalAssetValue.setText(maskedText);
            incomeText.setText(maskedText);
            totalAssetValue.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            incomeText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
        } else {
            // No response or no exchange entries: both texts read 0.00, with the income coloured
            // as for a zero change.
            if (assetResponse == null || assetResponse.exchangeVos == null || assetResponse.exchangeVos.isEmpty()) {
                totalAssetValue.setText("0.00");
                incomeText.setText("0.00");
                incomeText.setTextColor(MarketQuoteFormatter.getChangeColor(0.00));
                return;
            }
            // The first entry whose currency matches, ignoring case, wins. If none matches, both
            // texts read "0.00" as with no data.
            if (currency == FundCurrency.HKD) {
                for (TFFundAsset vos : assetResponse.exchangeVos) {
                    if (vos.currency.equalsIgnoreCase("HKD")) {
                        // Market value is formatted with grouping, income with a sign, and the
                        // income colour follows latestIncome.
                        totalAssetValue.setText(CommonUtils.formatWithGrouping(vos.marketValue));
                        incomeText.setText(CommonUtils.formatSignedAmount(vos.latestIncome));
                        incomeText.setTextColor(MarketQuoteFormatter.getChangeColor(vos.latestIncome));
                        return;
                    }
                }
            } else if (currency == FundCurrency.USD) {
                for (TFFundAsset vos : assetResponse.exchangeVos) {
                    if (vos.currency.equalsIgnoreCase("USD")) {
                        totalAssetValue.setText(CommonUtils.formatWithGrouping(vos.marketValue));
                        incomeText.setText(CommonUtils.formatSignedAmount(vos.latestIncome));
                        incomeText.setTextColor(MarketQuoteFormatter.getChangeColor(vos.latestIncome));
                        return;
                    }
                }
            } else {
                for (TFFundAsset vos : assetResponse.exchangeVos) {
                    if (vos.currency.equalsIgnoreCase("CNY")) {
                        totalAssetValue.setText(CommonUtils.formatWithGrouping(vos.marketValue));
                        incomeText.setText(CommonUtils.formatSignedAmount(vos.latestIncome));
                        incomeText.setTextColor(MarketQuoteFormatter.getChangeColor(vos.latestIncome));
                        return;
                    }
                }
            }
            // Reached when no entry matches the chosen currency, for example CNY chosen while the
            // response lists only HKD and USD.
            totalAssetValue.setText("0.00");
            incomeText.setText("0.00");
            incomeText.setTextColor(MarketQuoteFormatter.getChangeColor(0.00));
        }
    }

    /**
     * 计价币种
     */
    public static class FundCurrency {
        /**
         * Codes are only compared for equality against currency; HKD is the initial choice.
         */
        public static final byte CNY = 0x30;
        public static final byte USD = 0x31;
        public static final byte HKD = 0x32;
    }
}
