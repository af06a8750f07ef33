/*
 * Shows the user's fund account total market value and latest income in a chosen currency, with an
 * eye toggle that masks both figures. Asset data is fetched through TradeApi and cached in
 * response; every redraw goes through refreshAssetDisplay, which reads that cache together with
 * isCloseEye and currencyType. The trade session state, read from SessionManager, decides whether
 * a click opens the trade login dialog or acts directly. Login and lock changes arrive as
 * LoginEvent posts on the main thread through EventBus, which reset the eye and refetch. A popup
 * lists HKD, USD and CNY, and picking one changes currencyType and redraws from the cache without
 * a new request.
 */
package com.talladex.main.fund.view;

import android.content.Context;
import android.content.Intent;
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
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.ResourceColors;
import com.talladex.common.trade.model.TFFundAsset;
import com.talladex.common.trade.model.TFFundAssetResponse;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.main.R;
import com.talladex.trade.api.TradeApi;
import com.talladex.trade.fragment.LoginDialog;
import com.talladex.user.util.OneKeyLoginManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

import event.LoginEvent;

/**
 * 基金账户资产信息的视图
 *
 */
public class TFFundAssetView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View view;
    private LinearLayout assetLayout;
    private RelativeLayout eyesLayout;
    private ImageView eyesImage;
    private LinearLayout totalAssetLayout;
    private TextView totalAssetTitle;
    private TextView totalAsset;
    private TextView fundIncome;

    /**
     * Created lazily on the first showCurrencyPopup call and reused afterwards, so the currency
     * option listeners are attached only once.
     */
    private PopupWindow moneyWindow;

    /**
     * Shown in place of both figures while the eye is closed.
     */
    private String hiddenValue = "*****";
    private String defaultValue = "";
    private boolean isCloseEye = false;// 默认睁眼

    /**
     * Last result from loadAssetData, or null after a failed fetch. Eye toggles and currency
     * switches redraw from it without another request.
     */
    private TFFundAssetResponse response;

    // 50=HKD, 49=USD, 48=CNY
    private byte currencyType = 50;

    public TFFundAssetView(Context context) {
        this(context,null);
    }

    /**
     * Registers with EventBus at construction time; onAttachedToWindow registers again only if a
     * detach has unregistered the view in between.
     */
    public TFFundAssetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        view = LayoutInflater.from(context).inflate(R.layout.view_fund_asset, this);
        assetLayout = (LinearLayout) view.findViewById(R.id.fund_asset_layout);
        eyesLayout = (RelativeLayout) view.findViewById(R.id.fund_eyes_layout);
        eyesImage = (ImageView) view.findViewById(R.id.fund_eyes);
        totalAssetLayout = (LinearLayout) view.findViewById(R.id.total_asset_layout);
        totalAssetTitle = (TextView) view.findViewById(R.id.total_asset_title);
        totalAsset = (TextView) view.findViewById(R.id.total_asset);
        fundIncome = (TextView) view.findViewById(R.id.fund_income);

        assetLayout.setOnClickListener(this);
        eyesLayout.setOnClickListener(this);
        totalAssetLayout.setOnClickListener(this);
    }

    /**
     * Draws the two figures from isCloseEye, currencyType and the cached response. Each lookup
     * stops at the first entry whose currency matches, compared ignoring case. For example, with
     * currencyType 49 and entries [HKD, USD], the loop skips HKD and shows the USD entry's
     * marketValue.
     */
    private void refreshAssetDisplay() {
        // A closed eye masks both values and paints them in the accent colour, whatever data is
        // cached.
        if (isCloseEye) {
            totalAsset.setText(hiddenValue);
            fundIncome.setText(hiddenValue);
            totalAsset.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            fundIncome.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));

        } else {
            // A null response, a null list, an empty list or no entry for the selected currency
            // all end in the "0.00" placeholders below, coloured as getChangeColor colours zero.
            if (response != null) {
                ArrayList<TFFundAsset> exchangeVos = response.exchangeVos;
                if (exchangeVos != null && !exchangeVos.isEmpty()) {
                    if (currencyType == 50) {
                        for (TFFundAsset exchangeVo : exchangeVos) {
                            if (exchangeVo.currency.equalsIgnoreCase("HKD")) {
                                totalAsset.setText(CommonUtils.formatWithGrouping(exchangeVo.marketValue));
                                fundIncome.setText(CommonUtils.formatSignedAmount(exchangeVo.latestIncome));
                                fundIncome.setTextColor(MarketQuoteFormatter.getChangeColor(exchangeVo.latestIncome));
                                return;
                            }
                        }
                    } else if (currencyType == 49) {
                        for (TFFundAsset exchangeVo : exchangeVos) {
                            if (exchangeVo.currency.equalsIgnoreCase("USD")) {
                                totalAsset.setText(CommonUtils.formatWithGrouping(exchangeVo.marketValue));
                                fundIncome.setText(CommonUtils.formatSignedAmount(exchangeVo.latestIncome));
                                fundIncome.setTextColor(MarketQuoteFormatter.getChangeColor(exchangeVo.latestIncome));
                                return;
                            }
                        }
                    } else {
                        // Any currencyType other than 50 or 49 is treated as CNY.
                        for (TFFundAsset exchangeVo : exchangeVos) {
                            if (exchangeVo.currency.equalsIgnoreCase("CNY")) {
                                totalAsset.setText(CommonUtils.formatWithGrouping(exchangeVo.marketValue));
                                fundIncome.setText(CommonUtils.formatSignedAmount(exchangeVo.latestIncome));
                                fundIncome.setTextColor(MarketQuoteFormatter.getChangeColor(exchangeVo.latestIncome));
                                return;
                            }
                        }
                    }
                }
            }

            totalAsset.setText("0.00");
            fundIncome.setText("0.00");
            fundIncome.setTextColor(MarketQuoteFormatter.getChangeColor(0.0));
        }
    }

    /**
     * Builds the currency dropdown, 100 dp wide and as tall as its content. Taps on the three
     * options come back to this view's onClick.
     */
    private void createCurrencyPopup() {
        if (moneyWindow == null) {
            moneyWindow = new PopupWindow();

            View tradeView = LayoutInflater.from(context).inflate(R.layout.view_trade_money_window, null);
            moneyWindow = new PopupWindow(tradeView, DisplayUtils.dpToPx(100.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            moneyWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            moneyWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            moneyWindow.setContentView(tradeView);
            // Lets a touch outside the popup close it.
            moneyWindow.setOutsideTouchable(true);
            moneyWindow.setFocusable(false);

            moneyWindow.setBackgroundDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.bg_card_radius_2));

            tradeView.findViewById(R.id.tv_hkd).setOnClickListener(this);
            tradeView.findViewById(R.id.tv_usd).setOnClickListener(this);
            tradeView.findViewById(R.id.tv_cny).setOnClickListener(this);
        }
    }

    /**
     * Highlights the currently selected currency with the mark colour and gives the other two the
     * sup colour, then drops the popup 5 dp below the eye area.
     */
    private void showCurrencyPopup() {
        if (moneyWindow == null) {
            createCurrencyPopup();
        }
        // hkd=50,USD=49.CNY=48
        ((TextView) (moneyWindow.getContentView().findViewById(R.id.tv_hkd)))
                .setTextColor(currencyType == 50 ? ResourceColors.getColor(R.color.global_mark_color) : ResourceColors.getColor(R.color.global_sup_color));
        ((TextView) (moneyWindow.getContentView().findViewById(R.id.tv_usd)))
                .setTextColor(currencyType == 49 ? ResourceColors.getColor(R.color.global_mark_color) : ResourceColors.getColor(R.color.global_sup_color));
        ((TextView) (moneyWindow.getContentView().findViewById(R.id.tv_cny)))
                .setTextColor(currencyType == 48 ? ResourceColors.getColor(R.color.global_mark_color) : ResourceColors.getColor(R.color.global_sup_color));

        // Skips showAsDropDown when the popup is already open, so a second tap only refreshes the
        // colours.
        if (!moneyWindow.isShowing()) {
            moneyWindow.showAsDropDown(eyesLayout, 0, DisplayUtils.dpToPx(5.0F));
        }
    }

    /**
     * Opens the trade login dialog. On success it reopens the eye and fetches assets without the
     * fund_account check that refreshAssetState makes.
     */
    private void showTradeLoginDialog() {
        Intent intent = new Intent();
        LoginDialog loginDialog = new LoginDialog(context, intent);
        loginDialog.setOnLoginListener(new LoginDialog.OnLoginListener() {
            @Override
            public void onLogin() {
                // 登录成功，开启小眼睛
                isCloseEye = false;
                eyesImage.setImageResource(isCloseEye ? R.drawable.ic_trade_eyes_close : R.drawable.ic_trade_eyes);
                // 交易登录成功之后，请求资产
                loadAssetData();
            }
        });
        loginDialog.show();
    }

    /**
     * 刷新资产状态
     */
    public void refreshAssetState() {
        // With no session or a locked session, forces the eye closed so the figures stay masked.
        if (SessionManager.getInstance().getSession() == null || SessionManager.getInstance().getSession().isLock) {
            // 未登录过交易账号，显示闭眼
            isCloseEye = true;
            eyesImage.setImageResource(R.drawable.ic_trade_eyes_close);
            refreshAssetDisplay();
        } else {
            // Fetches only when a fund account is stored. Otherwise the eye state and the figures
            // stay as they were.
            if (!TextUtils.isEmpty(AppSettings.getInstance().getString("fund_account"))) {
                loadAssetData();
            }
        }
    }

    /**
     * Both callbacks replace the cache and redraw, so the display follows whichever response
     * arrives last.
     */
    private void loadAssetData () {
        TradeApi.getFundAsset(context, new ResponseCallback<TFFundAssetResponse>() {
            @Override
            public void onSuccess(TFFundAssetResponse fundAssetResponse) {
                response = fundAssetResponse;
                refreshAssetDisplay();
            }

            @Override
            public void onFailure(String msg) {
                // Clearing the cache makes an open eye show the 0.00 placeholders instead of stale
                // figures.
                response = null;
                refreshAssetDisplay();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping the asset area logs analytics event 3001. A user who is not registered goes
        // through one-key login and then the trade login dialog. Only registered users are subject
        // to ClickThrottle before the session check decides between the login dialog and the fund
        // holdings page.
        if (v.getId() == R.id.fund_asset_layout) {
            AnalyticsUtils.buildCustomIdMap(context, 3001);
            if (AppSettings.getInstance().isNotRegistered()) {
                OneKeyLoginManager.getInstance().loginWithCallback(context, new Intent(), 10010, new OneKeyLoginManager.LoginCallback() {
                    @Override
                    public void onLoginCompleted() {
                        showTradeLoginDialog();
                    }
                });
            } else if (ClickThrottle.isIntervalElapsed()) {
                if (SessionManager.getInstance().getSession() == null || SessionManager.getInstance().getSession().isLock) {
                    // 未登录过交易账号，显示交易账号登录注册界面
                    showTradeLoginDialog();
                } else {
                    // 已登录过交易账号
                    Postcard postcard = TFRouterProxy.route("talladex://trade/fundHold");
                    TFRouterProxy.navigation(context, "talladex://trade/fundHold",  postcard);
                }
            }
        } else if (v.getId() == R.id.fund_eyes_layout) {
            // The eye can be toggled only with an unlocked session; otherwise the tap opens trade
            // login instead.
            if (SessionManager.getInstance().getSession() == null || SessionManager.getInstance().getSession().isLock) {
                // 未登录过交易账号，显示交易账号登录注册界面
                showTradeLoginDialog();
            } else {
                // 已登录过交易账号
                // 切换开眼闭眼（小眼睛开眼和闭眼）
                isCloseEye = !isCloseEye;
                eyesImage.setImageResource(isCloseEye ? R.drawable.ic_trade_eyes_close : R.drawable.ic_trade_eyes);
                refreshAssetDisplay();
            }
        }else if (v.getId() == R.id.total_asset_layout) {
            showCurrencyPopup();
        }else if(v.getId() == R.id.tv_hkd){
            // Each currency option sets the code used by refreshAssetDisplay, retitles the total,
            // redraws from the cache and closes the popup. moneyWindow is non-null here because
            // these option views exist only inside it.
            currencyType = 50;
            totalAssetTitle.setText("总市值(HKD)");
            refreshAssetDisplay();
            moneyWindow.dismiss();
        }else if(v.getId() == R.id.tv_usd){
            currencyType = 49;
            totalAssetTitle.setText("总市值(USD)");
            refreshAssetDisplay();
            moneyWindow.dismiss();
        }else if(v.getId() == R.id.tv_cny){
            currencyType = 48;
            totalAssetTitle.setText("总市值(CNY)");
            refreshAssetDisplay();
            moneyWindow.dismiss();
        }
    }

    /**
     * Runs on the main thread, so it can touch views directly.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveTradeLoginEvent(LoginEvent tradeLoginEvent) {
        // A logout or lock event closes the eye without consulting SessionManager.
        if (tradeLoginEvent != null && (tradeLoginEvent.isLogout || tradeLoginEvent.isLocked)) {
            isCloseEye = true;
            eyesImage.setImageResource(R.drawable.ic_trade_eyes_close);
            refreshAssetDisplay();
        } else {
            TFSession session = SessionManager.getInstance().getSession();
            if (session == null || session.isLock) {
                isCloseEye = true;
                eyesImage.setImageResource(R.drawable.ic_trade_eyes_close);
                refreshAssetDisplay();
            } else {
                // 开启小眼睛
                isCloseEye = false;
                // An unlocked session reopens the eye even if the user had closed it. The cached
                // figures are redrawn now and again when the fetch below returns.
                eyesImage.setImageResource(R.drawable.ic_trade_eyes);
                refreshAssetDisplay();

                // Refetches only when a fund account is stored, as in refreshAssetState.
                if (!TextUtils.isEmpty(AppSettings.getInstance().getString("fund_account"))) {
                    loadAssetData();
                }
            }
        }
    }

    /**
     * Public entry point that opens the same trade login dialog used by this view's own clicks.
     */
    public void requestTradeLogin() {
        showTradeLoginDialog();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when the constructor's registration has been undone by a detach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters on detach so events stop reaching a view that is off screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
