/*
 * Shows a simulated account's funds: total assets, stock value, today's and total floating profit,
 * available money, buying power and frozen funds. It fetches them with SimTradeApi.moneyQuery,
 * passing accountType, marketTypeCode and currencyIndex. Callers set the account with
 * setAccountType and the market with applyMarket before refresh, because the query reads those
 * fields when it is made. The eye control masks every figure and posts an EyesEvent carrying
 * accountType, which the holdings view compares with its own account id. A currency popup can
 * query again in another currency, and a rules link opens a configured URL.
 */
package com.talladex.trade.simlua.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.dialog.LoadingDialog;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.ResourceColors;
import com.talladex.base.util.DisplayUtils;
import com.talladex.trade.R;
import com.talladex.trade.dialog.FinanceRateTipDialog;
import com.talladex.trade.simlua.api.SimTradeApi;
import com.talladex.trade.simlua.model.TFSimMoneyQueryResponse;

import org.greenrobot.eventbus.EventBus;

import event.EyesEvent;

/**
 * 模拟交易资金view
 */

public class TFTradeSimAssetView extends LinearLayout implements View.OnClickListener {

    private TextView totalAssetText; //总资产
    private TextView stockValueText; //股票市值
    private TextView todayFloatingText;
    private TextView totalFloatingText;
    private LinearLayout spareLayout;
    private TextView enableMoneyText;
    private TextView mostBuyPowerText;
    private TextView frozenFundText;

    private TextView totalAssetTitle;
    private LinearLayout totalAssetLayout;
    private ImageView eyesIcon;

    private LoadingDialog loadingDialog;
    /**
     * Created lazily by showCurrencyPopup; its three currency options are handled by this view's
     * onClick.
     */
    private PopupWindow currencyPopup;

    /**
     * Null after any failed or erroring query. updateAssetDisplay then shows the placeholder in
     * the unmasked fields.
     */
    private TFSimMoneyQueryResponse moneyQueryResponse;
    /**
     * Last market code passed to setCurrentMarketType.
     */
    protected String marketType = "";
    /**
     * 2代表 HKD.1 USD 0 CNY
     */
    private int currencyIndex = 2;
    /**
     * Text shown in every figure while eyesClosed is true.
     */
    private String maskedText = "*****";
    private String placeholder = "";
    /**
     * Whether the figures are masked. It starts false and only the eye control flips it.
     */
    private boolean eyesClosed = false;
    private Context context;
    /**
     * Sent with moneyQuery and in each posted EyesEvent; it stays 0 until setAccountType is
     * called.
     */
    private int accountType = 0;
    /**
     * Market code sent with moneyQuery: 5 for "K", 4 for "t_v", 6 for "P". It stays 0 until one of
     * those markets is applied.
     */
    private int marketTypeCode = 0;


    public TFTradeSimAssetView(Context context) {
        this(context, null);
    }

    public TFTradeSimAssetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_trade_sim_asset, this);
        // The layout is inflated before initViews because its findViewById calls look up views in
        // that layout.
        initViews();
    }

    private void initViews() {
        totalAssetText = (TextView) findViewById(R.id.total_asset);
        stockValueText = (TextView) findViewById(R.id.stock_value);
        todayFloatingText = (TextView) findViewById(R.id.today_floating);
        totalFloatingText = (TextView) findViewById(R.id.total_floating);
        enableMoneyText = (TextView) findViewById(R.id.enable_money);
        mostBuyPowerText = (TextView) findViewById(R.id.most_buy_power);
        frozenFundText = (TextView) findViewById(R.id.frozen_fund);
        totalAssetLayout = (LinearLayout) findViewById(R.id.total_asset_layout);
        totalAssetTitle = (TextView) findViewById(R.id.total_asset_title);
        eyesIcon = (ImageView) findViewById(R.id.trade_eyes);
        totalAssetLayout.setOnClickListener(this);
        findViewById(R.id.trade_eyes_layout).setOnClickListener(this);
        findViewById(R.id.trade_asset_tip).setOnClickListener(this);
    }

    private void initCurrencyPopup() {
        if (currencyPopup == null) {
            currencyPopup = new PopupWindow();
            View view = LayoutInflater.from(context).inflate(R.layout.view_trade_money_window, null);
            // The popup is 100dp wide and as tall as its content; with a background drawable set
            // and setOutsideTouchable on, a tap outside dismisses it.
            currencyPopup = new PopupWindow(view, DisplayUtils.dpToPx(100.0f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            currencyPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            currencyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            currencyPopup.setContentView(view);
            currencyPopup.setOutsideTouchable(true);
            currencyPopup.setFocusable(false);
            currencyPopup.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.bg_card_radius_2));
            view.findViewById(R.id.tv_hkd).setOnClickListener(this);
            view.findViewById(R.id.tv_usd).setOnClickListener(this);
            view.findViewById(R.id.tv_cny).setOnClickListener(this);
        }
    }

    /**
     * Sets both the query currency and the market code from the market id: "K" gives currencyIndex
     * 2 and code 5, "t_v" gives 0 and 4, "P" gives 1 and 6. An empty id only resets currencyIndex
     * to 2 and keeps the previous code.
     */
    public void applyMarket(String stockMarketId) {
        if (TextUtils.equals(stockMarketId, "")) {
            currencyIndex = 2;
        } else if (TextUtils.equals(stockMarketId, "K")) {
            currencyIndex = 2;
            marketTypeCode = 5;
        } else if (TextUtils.equals(stockMarketId, "t_v")) {
            currencyIndex = 0;
            marketTypeCode = 4;
        } else if (TextUtils.equals(stockMarketId, "P")) {
            currencyIndex = 1;
            marketTypeCode = 6;
        }

        // Also sets the title from the same id and turns off the currency popup trigger.
        setCurrentMarketType(stockMarketId);
    }

    /**
     * The loading dialog shown here is dismissed by both callbacks in loadAssetData.
     */
    public void refresh() {
        showLoading();
        loadAssetData();
    }

    /**
     * The response is stored only when the result is non-null and its error code is 0. Every other
     * outcome clears moneyQueryResponse and shows a message dialog without redrawing, so the old
     * figures stay on screen until updateAssetDisplay next runs.
     */
    private void loadAssetData() {
        SimTradeApi.moneyQuery(context, accountType, marketTypeCode, currencyIndex, new ResponseCallback<TFSimMoneyQueryResponse>() {
            @Override
            public void onSuccess(TFSimMoneyQueryResponse result) {
                dismissLoading();
                if (result != null) {
                    if (result.getError().getErrorCode() == 0) {
                        moneyQueryResponse = result;
                        updateAssetDisplay();
                    } else {
                        moneyQueryResponse = null;
                        MessageDialog.show(context, result.getError().getErrorInfo());
                    }
                } else {
                    moneyQueryResponse = null;
                    MessageDialog.show(context, "未知异常");
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
                moneyQueryResponse = null;
                MessageDialog.show(context, error);
            }
        });
    }

    /**
     * Masking takes priority over data: while eyesClosed is true every figure shows maskedText,
     * even if a response is held. The masked profit fields take getChangeColor's color for a zero
     * change, so their color does not depend on the actual profit.
     */
    private void updateAssetDisplay() {
        if (eyesClosed) {
            totalAssetText.setText(maskedText);
            stockValueText.setText(maskedText);
            todayFloatingText.setText(maskedText);
            todayFloatingText.setTextColor(CommonUtils.getChangeColor(0.0));
            totalFloatingText.setText(maskedText);
            totalFloatingText.setTextColor(CommonUtils.getChangeColor(0.0));
            enableMoneyText.setText(maskedText);
            mostBuyPowerText.setText(maskedText);
            frozenFundText.setText(maskedText);
        } else {
            if (moneyQueryResponse == null) {
                totalAssetText.setText(placeholder);
                stockValueText.setText(placeholder);
                todayFloatingText.setText(placeholder);
                totalFloatingText.setText(placeholder);
                enableMoneyText.setText(placeholder);
                mostBuyPowerText.setText(placeholder);
                frozenFundText.setText(placeholder);
                return;
            }

            // Plain amounts use grouped formatting; the two profit fields use formatSignedAmount
            // and are colored by getChangeColor on their own values.
            totalAssetText.setText(CommonUtils.formatWithGrouping(moneyQueryResponse.getSumAst()));
            stockValueText.setText(CommonUtils.formatWithGrouping(moneyQueryResponse.getStkVal()));
            todayFloatingText.setText(CommonUtils.formatSignedAmount(moneyQueryResponse.getTodayFlowProfit()));
            todayFloatingText.setTextColor(CommonUtils.getChangeColor(moneyQueryResponse.getTodayFlowProfit()));
            totalFloatingText.setText(CommonUtils.formatSignedAmount(moneyQueryResponse.getTotalProfit()));
            totalFloatingText.setTextColor(CommonUtils.getChangeColor(moneyQueryResponse.getTotalProfit()));
            enableMoneyText.setText(CommonUtils.formatWithGrouping(moneyQueryResponse.getAvailable()));
            mostBuyPowerText.setText(CommonUtils.formatWithGrouping(moneyQueryResponse.getGloableAvl()));
            frozenFundText.setText(CommonUtils.formatWithGrouping(moneyQueryResponse.getTrdFrz()));

        }
    }

    /**
     * Creates the dialog once and reuses it. A second call while it is showing does nothing, and a
     * tap outside can cancel it.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCanceledOnTouchOutside(true);
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 选择不同的货币
     */
    private void showCurrencyPopup() {
        // Each time the popup opens, its three options are recolored so the one matching
        // currencyIndex gets the mark color and the others the secondary color. The popup is then
        // shown 5dp below the total-asset row.
        if (currencyPopup == null) {
            initCurrencyPopup();
        }

        TextView tvHkd = (TextView) currencyPopup.getContentView().findViewById(R.id.tv_hkd);
        tvHkd.setTextColor(currencyIndex == 2 ? ResourceColors.getColor(R.color.global_mark_color) : ResourceColors.getColor(R.color.global_sup_color));
        TextView tvUsd = (TextView) currencyPopup.getContentView().findViewById(R.id.tv_usd);
        tvUsd.setTextColor(currencyIndex == 1 ? ResourceColors.getColor(R.color.global_mark_color) : ResourceColors.getColor(R.color.global_sup_color));
        TextView tvCny = (TextView) currencyPopup.getContentView().findViewById(R.id.tv_cny);
        tvCny.setTextColor(currencyIndex == 0 ? ResourceColors.getColor(R.color.global_mark_color) : ResourceColors.getColor(R.color.global_sup_color));
        if (!currencyPopup.isShowing()) {
            currencyPopup.showAsDropDown(totalAssetLayout, 0, DisplayUtils.dpToPx(5.0f));
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.total_asset_layout) {
            showCurrencyPopup();

        } else if (v.getId() == R.id.trade_eyes_layout) {
            // Flips masking, redraws this view, then posts the new state with accountType so a
            // holdings view with a matching account id masks or unmasks as well.
            eyesClosed = !eyesClosed;
            eyesIcon.setImageResource(eyesClosed ? R.drawable.ic_trade_eyes_close : R.drawable.ic_trade_eyes);
            updateAssetDisplay();

            EventBus.getDefault().post(new EyesEvent(eyesClosed,accountType));

        } else if (v.getId() == R.id.tv_hkd) {
            // Choosing a currency updates currencyIndex and the title, queries again without the
            // loading dialog and closes the popup; marketTypeCode stays as applyMarket left it.
            currencyIndex = 2;
            totalAssetTitle.setText("总资产(HKD)");
            loadAssetData();
            currencyPopup.dismiss();

        } else if (v.getId() == R.id.tv_usd) {
            currencyIndex = 1;
            totalAssetTitle.setText("总资产(USD)");
            loadAssetData();
            currencyPopup.dismiss();

        } else if (v.getId() == R.id.tv_cny) {
            currencyIndex = 0;
            totalAssetTitle.setText("总资产(CNY)");
            loadAssetData();
            currencyPopup.dismiss();

        } else if (v.getId() == R.id.financing_iv) {
            new FinanceRateTipDialog(context).show();

        } else if (v.getId() == R.id.trade_asset_tip) { //规则
            // Opens the URL configured under SIM_TRADE_RULE.
            TFRouterProxy.route(AddressConfig.getInstance().getUrl("SIM_TRADE_RULE")).navigation(context);
        }
    }


    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }


    /**
     * stockMarketId must not be null, because equals is called on it; an unknown code keeps the
     * previous title and code. For every value, including empty, the currency icon is hidden and
     * the total-asset row stops opening the currency popup.
     */
    public void setCurrentMarketType(String stockMarketId) {
        marketType = stockMarketId;
        if (marketType.equals("K")) {
            totalAssetTitle.setText("总资产(HKD)");
            marketTypeCode = 5;
        } else if (marketType.equals("P")) {
            totalAssetTitle.setText("总资产(USD)");
            marketTypeCode = 6;
        } else if (marketType.equals("t_v")) {
            totalAssetTitle.setText("总资产(CNY)");
            marketTypeCode = 4;
        }
        findViewById(R.id.iv_money_change).setVisibility(GONE);
        totalAssetLayout.setOnClickListener(null);
    }

}
