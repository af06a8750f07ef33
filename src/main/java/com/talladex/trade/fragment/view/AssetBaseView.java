/*
 * An abstract LinearLayout that inflates a layout chosen by its subclass into itself, looks up the
 * shared asset and margin views by id, and registers itself as the click listener on several of
 * them. Subclasses supply the layout id, the data refresh, the extra listeners and the onClick
 * body. After construction, applyMarketType picks the currency code and whether profit analysis is
 * shown, then hands the type to setCurrentMarketType, which sets the total-asset title and
 * switches the click target to the tip view. The loading dialog is created lazily and then reused.
 */
package com.talladex.trade.fragment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.dialog.LoadingDialog;
import com.talladex.trade.R;

public abstract class AssetBaseView extends LinearLayout implements View.OnClickListener {

    protected TextView desirableMoney;
    protected TextView enableMoney;
    protected TextView frozenFund;
    protected TextView totalAsset;
    protected TextView cashValue;
    protected TextView cashTitle;
    protected TextView stockValue;
    protected TextView mostBuyPower;
    protected TextView floatingPL;
    protected RelativeLayout assetOpenLayout;
    protected TextView marginAmountOwed;
    protected ImageView assetOpenIcon;
    protected TextView marginRecovery;
    protected TextView marginEnableMoney;
    protected TextView marginDesirableMoney;
    protected ImageView eyesIcon;
    protected LinearLayout totalAssetLayout;
    protected LinearLayout assetExpandLayout;
    protected TextView totalAssetTitle;
    protected LinearLayout profitAnalysisLayout;
    protected ImageView financingIcon;
    protected TextView marginMortgageValue;
    protected LinearLayout marginAssetExpandLayout;
    protected TextView marginFrozenFund;

    protected String maskedValue = "*****";
    protected String valueText = "";
    protected boolean assetHidden = false;
    protected String marketType = "";

    protected TextView marginUsedLimit;
    protected TextView marginBorrowLimit;
    protected TextView marginFinancingRate;
    // 50: HKD, 49: USD, 48: CNY
    protected byte marketCode = 50;

    protected TextView marginFinancingRateTag;

    /**
     * Stays null until the first showLoadingDialog call, which is why dismissLoadingDialog checks
     * for null before using it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Only the two-argument constructor assigns this; showLoadingDialog passes it to the
     * LoadingDialog it creates.
     */
    protected Context context;

    /**
     * This constructor neither inflates nor binds, so context and every view field stay null; only
     * the two-argument constructor builds the view tree.
     */
    public AssetBaseView(Context context) {
        super(context);
    }

    public AssetBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as root attaches the layout's children to this view. This must
        // happen before bindViews, because findViewById only finds ids that are already attached.
        // getAssetResId runs while the superclass constructor is still executing, before any
        // subclass field initializers have run, so it must not depend on subclass fields.
        LayoutInflater.from(context).inflate(getAssetResId(), this);
        bindViews();
    }

    public abstract int getAssetResId();

    public abstract void refreshData();

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The inflated layout must contain financing_iv, because setOnClickListener is called on the
     * looked-up view with no null check.
     */
    private void bindMarginViews() {
        marginEnableMoney = (TextView) findViewById(R.id.margin_enable_money);
        marginDesirableMoney = (TextView) findViewById(R.id.margin_desirable_money);
        marginFrozenFund = (TextView) findViewById(R.id.margin_frozen_fund);
        marginBorrowLimit = (TextView) findViewById(R.id.margin_borrow_limit);
        marginMortgageValue = (TextView) findViewById(R.id.margin_mortgate_value);
        marginRecovery = (TextView) findViewById(R.id.margin_recovery);
        marginUsedLimit = (TextView) findViewById(R.id.margin_used_limit);
        marginAmountOwed = (TextView) findViewById(R.id.margin_amount_owed);
        marginFinancingRate = (TextView) findViewById(R.id.margin_financing_rate);
        marginFinancingRateTag = (TextView) findViewById(R.id.margin_financing_rate_tag);
        financingIcon = (ImageView) findViewById(R.id.financing_iv);
        financingIcon.setOnClickListener(this);
        marginAssetExpandLayout = (LinearLayout) findViewById(R.id.margin_asset_expand_layout);
    }

    /**
     * Runs from the constructor, so a subclass override also runs before that subclass's fields
     * are initialised. The layout must contain asset_open, total_asset_layout, trade_eyes_layout,
     * cash_layout and trade_profit_analysis, since each of them gets a click listener without a
     * null check.
     */
    protected void bindViews() {
        assetOpenLayout = (RelativeLayout) findViewById(R.id.asset_open);
        assetOpenIcon = (ImageView) findViewById(R.id.iv_asset_open);
        totalAsset = (TextView) findViewById(R.id.total_asset);
        cashValue = (TextView) findViewById(R.id.cash_tv);
        cashTitle = (TextView) findViewById(R.id.cash_title_tv);
        stockValue = (TextView) findViewById(R.id.stock_value);
        mostBuyPower = (TextView) findViewById(R.id.most_buy_power);
        floatingPL = (TextView) findViewById(R.id.floating_PL);
        bindAssetViews();
        bindMarginViews();
        totalAssetLayout = (LinearLayout) findViewById(R.id.total_asset_layout);
        totalAssetTitle = (TextView) findViewById(R.id.total_asset_title);
        eyesIcon = (ImageView) findViewById(R.id.trade_eyes);
        profitAnalysisLayout = (LinearLayout) findViewById(R.id.trade_profit_analysis);
        // When called from the constructor, marketType still holds its initial "", so the
        // profit-analysis row always starts hidden until applyMarketType makes it visible.
        if (marketType.equals("")) {
            profitAnalysisLayout.setVisibility(GONE);
        }
        totalAssetLayout.setOnClickListener(this);
        findViewById(R.id.trade_eyes_layout).setOnClickListener(this);
        assetOpenLayout.setOnClickListener(this);
        findViewById(R.id.cash_layout).setOnClickListener(this);
        profitAnalysisLayout.setOnClickListener(this);
    }

    private void bindAssetViews() {
        enableMoney = (TextView) findViewById(R.id.enable_money);
        desirableMoney = (TextView) findViewById(R.id.desirable_money);
        frozenFund = (TextView) findViewById(R.id.frozen_fund);
        assetExpandLayout = (LinearLayout) findViewById(R.id.asset_expand_layout);
    }

    public abstract void bindListeners();

    /**
     * Maps the type to marketCode and the visibility of the profit-analysis row. For example,
     * "t_v" sets 48 and shows the row, while "" sets 50 and hides it. Any other string leaves both
     * unchanged but is still passed on to setCurrentMarketType. Must only be called after
     * bindViews, since profitAnalysisLayout is used without a null check.
     */
    public void applyMarketType(String marketType) {
        if (TextUtils.equals(marketType, "")) {
            marketCode = 50;
            profitAnalysisLayout.setVisibility(GONE);
        } else if (TextUtils.equals(marketType, "K")) {
            marketCode = 50;
            profitAnalysisLayout.setVisibility(VISIBLE);
        } else if (TextUtils.equals(marketType, "t_v")) {
            marketCode = 48;
            profitAnalysisLayout.setVisibility(VISIBLE);
        } else if (TextUtils.equals(marketType, "P")) {
            marketCode = 49;
            profitAnalysisLayout.setVisibility(VISIBLE);
        }
        setCurrentMarketType(marketType);
    }

    /**
     * Creates the dialog once using the stored context, then reuses it, and only calls show when
     * it is not already showing.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCanceledOnTouchOutside(true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Stores the type and updates the title only for "K", "P" or "t_v"; the cash row is visible
     * only for "K". For every type it hides iv_money_change, shows the tip, and moves the click
     * handling from totalAssetLayout to trade_asset_tip. Calling this directly does not update
     * marketCode or the profit-analysis row the way applyMarketType does.
     */
    public void setCurrentMarketType(String type) {
        marketType = type;
        if (marketType.equals("K")) {
            totalAssetTitle.setText("总资产(HKD)");
            findViewById(R.id.cash_layout).setVisibility(VISIBLE);
        } else if (marketType.equals("P")) {
            totalAssetTitle.setText("总资产(USD)");
            findViewById(R.id.cash_layout).setVisibility(GONE);
        } else if (marketType.equals("t_v")) {
            totalAssetTitle.setText("总资产(CNY)");
            findViewById(R.id.cash_layout).setVisibility(GONE);
        }
        findViewById(R.id.iv_money_change).setVisibility(GONE);
        findViewById(R.id.trade_asset_tip).setVisibility(View.VISIBLE);
        totalAssetLayout.setOnClickListener(null);
        findViewById(R.id.trade_asset_tip).setOnClickListener(this);
    }
}
