/*
 * Shows an account's asset figures in one selected currency, and lets the user switch currency,
 * hide the figures, or expand a detail block. bindViews resolves the views and sends taps on the
 * total-asset row, the eye toggle and the expand row to onClick. bindListeners starts the first
 * query. requestAssets fetches asset info for the money type derived from marketCode and stores it
 * in assetInfo, which updateAssetViews renders, or masks while assetHidden is set. Choosing a
 * currency in the popup changes marketCode and queries again, and responses for a type no longer
 * selected are dropped.
 */
package com.talladex.trade.fragment.view;

import android.content.Context;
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

import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.ResourceColors;
import com.talladex.tfi_export_new_trade.bean.AssetInfo;
import com.talladex.tfi_export_new_trade.ExportTradeApi;
import com.talladex.trade.R;

import event.EyesEvent;

import logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import skin.support.content.res.SkinCompatResources;

/**
 * 证券建仓资产
 *
 */
public class HrTradeAssetView extends AssetBaseView {
    private PopupWindow moneyWindow;
    /**
     * Holds the last accepted response. It lets unhiding re-render without a new query, and it
     * stays unchanged when a query fails.
     */
    private AssetInfo assetInfo;    //资金明细结果信息

    public HrTradeAssetView(Context context) {
        super(context, null);
    }

    public HrTradeAssetView(Context context, @Nullable @NotNull AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindViews() {
        //全局监听绑定
        assetOpenLayout = (RelativeLayout) findViewById(R.id.asset_open);
        assetOpenIcon = (ImageView) findViewById(R.id.iv_asset_open);
        totalAsset = (TextView) findViewById(R.id.total_asset);
        stockValue = (TextView) findViewById(R.id.stock_value);
        mostBuyPower = (TextView) findViewById(R.id.most_buy_power);
        floatingPL = (TextView) findViewById(R.id.floating_PL);
        enableMoney = (TextView) findViewById(R.id.enable_money);
        desirableMoney = (TextView) findViewById(R.id.desirable_money);
        frozenFund = (TextView) findViewById(R.id.frozen_fund);
        assetExpandLayout = (LinearLayout) findViewById(R.id.asset_expand_layout);
        marginBorrowLimit = (TextView) findViewById(R.id.margin_borrow_limit);
        marginMortgageValue = (TextView) findViewById(R.id.margin_mortgate_value);
        marginUsedLimit = (TextView) findViewById(R.id.margin_used_limit);
        totalAssetLayout = (LinearLayout) findViewById(R.id.total_asset_layout);
        totalAssetTitle = (TextView) findViewById(R.id.total_asset_title);
        eyesIcon = (ImageView) findViewById(R.id.trade_eyes);

        // Taps on these three views are handled by onClick in this class.
        totalAssetLayout.setOnClickListener(this);
        findViewById(R.id.trade_eyes_layout).setOnClickListener(this);
        assetOpenLayout.setOnClickListener(this);
    }

    @Override
    public void refreshData() {
        // Puts the placeholder valueText into all ten figures; used while no response is
        // available.
        totalAsset.setText(valueText);
        stockValue.setText(valueText);
        mostBuyPower.setText(valueText);
        floatingPL.setText(valueText);
        enableMoney.setText(valueText);
        desirableMoney.setText(valueText);
        frozenFund.setText(valueText);
        marginBorrowLimit.setText(valueText);
        marginMortgageValue.setText(valueText);
        marginUsedLimit.setText(valueText);
    }

    @Override
    public void bindListeners() {
        // The dialog opened here is closed on every path of requestAssets, including the early
        // return when there is no usable session.
        showLoadingDialog();
        requestAssets();
    }

    @Override
    public int getAssetResId() {
        return R.layout.view_hr_trade_asset;
    }

    /**
     * 根据market返回资金规则类型
     * marketCode: 48 人民币, 49 美元, 50 港币
     */
    private String getMoneyType(){
        // Maps 48 to "0", 50 to "2", and any other value, 49 included, to "1". The mapping is
        // recomputed when a response arrives to test whether it is still current.
        String emunSub;
        if(marketCode==48){
            emunSub="0";
        }else if(marketCode==50){
            emunSub="2";
        }else{
            emunSub="1";
        }
        return emunSub;
    }

    /**
     * 初始化币种选择窗口
     */
    private void initMoneyWindow() {
        // The window is built only once; later calls keep the existing one.
        if (moneyWindow == null) {
            moneyWindow = new PopupWindow();
            View view = LayoutInflater.from(context).inflate(R.layout.view_trade_money_window, null);
            moneyWindow = new PopupWindow(view, DisplayUtils.dpToPx(100.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            moneyWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            moneyWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            moneyWindow.setContentView(view);

            moneyWindow.setOutsideTouchable(true);
            // Overrides the focusable flag passed to the constructor, so the popup ends up not
            // taking focus. Outside touches are allowed and a background is set, so a touch
            // outside closes it.
            moneyWindow.setFocusable(false);
            moneyWindow.setBackgroundDrawable(
                    SkinCompatResources.getInstance().getDrawable(R.drawable.bg_card_radius_2));

            view.findViewById(R.id.tv_hkd).setOnClickListener(this);
            view.findViewById(R.id.tv_usd).setOnClickListener(this);
            view.findViewById(R.id.tv_cny).setOnClickListener(this);
        }
    }

    /**
     * 显示资金窗口,标记当前选中的币种
     */
    private void showMoneyWindow(){
        if(moneyWindow==null){
            initMoneyWindow();
        }
        // Marks the option matching marketCode and greys the other two, so the popup always
        // reflects the current currency; for example, 49 marks only USD.
        TextView tvHkd=(TextView)moneyWindow.getContentView().findViewById(R.id.tv_hkd);
        tvHkd.setTextColor(marketCode==50?
                ResourceColors.getColor(R.color.global_mark_color):ResourceColors.getColor(R.color.global_sup_color));
        TextView tvUsd=(TextView)moneyWindow.getContentView().findViewById(R.id.tv_usd);
        tvUsd.setTextColor(marketCode==49?
                ResourceColors.getColor(R.color.global_mark_color):ResourceColors.getColor(R.color.global_sup_color));
        TextView tvCny=(TextView)moneyWindow.getContentView().findViewById(R.id.tv_cny);
        tvCny.setTextColor(marketCode==48?
                ResourceColors.getColor(R.color.global_mark_color):ResourceColors.getColor(R.color.global_sup_color));
        // The window is only shown when not already on screen, dropping below totalAssetLayout
        // with a 5dp offset.
        if(!moneyWindow.isShowing()){
            moneyWindow.showAsDropDown(totalAssetLayout, 0, DisplayUtils.dpToPx(5.0F));
        }
    }

    /**
     * 自动的刷新当前市场类型资金明细
     */
    private void requestAssets(){
        TFSession session= SessionManager.getInstance().getSession();

        //判断是否拦截
        if(session==null||session.isLock){
            // With no session or a locked one, no query is sent, and the loading dialog is closed
            // so it does not stay up.
            dismissLoadingDialog();
            return;
        }

        // moneyType is captured for the callback. If HKD ("2") is requested and USD ("1") is then
        // picked before the reply, the "2" response no longer matches getMoneyType() and is
        // discarded.
        final String moneyType=getMoneyType();
        ExportTradeApi.queryAssetInfo(context, session.account,moneyType,"",new ResponseCallback<AssetInfo>() {
            @Override
            public void onSuccess(final AssetInfo serverResponse) {
                // Dismissed before the staleness check, so the dialog closes even when the
                // response is thrown away.
                dismissLoadingDialog();
                if(!moneyType.equals(getMoneyType())) return;
                assetInfo=serverResponse;
                updateAssetViews();
            }
            @Override
            public void onFailure(String message) {
                // A failure only logs, so the views keep the previous figures or placeholders.
                dismissLoadingDialog();
                Logger.log("HrTradeAssetView", message);
            }
        });
    }

    private void updateAssetViews() {
        if(!assetHidden){
            //判断资金为null不要显示
            if(assetInfo == null){
                // Before any response exists, the placeholders stay and the profit figure takes
                // the normal colour.
                refreshData();
                floatingPL.setTextColor(getResources().getColor(R.color.quote_normal_color));
                return;
            }

            // Before any response arrives the fields show the placeholder text.
            totalAsset.setText(CommonUtils.formatBigWithGrouping(assetInfo.getAsset()));
            stockValue.setText(CommonUtils.formatBigWithGrouping(assetInfo.getMarketValue()));
            mostBuyPower.setText(CommonUtils.formatBigWithGrouping(assetInfo.getEnableBalance()));
            // The profit string is converted to double only to pick a colour by its sign; the
            // displayed text is formatted from the original string.
            final double fpl = CommonUtils.toDouble(assetInfo.getProfitLoss());
            if (fpl > 0.0) {
                floatingPL.setTextColor(getResources().getColor(R.color.quote_rise_color));
            } else if (fpl < 0.0) {
                floatingPL.setTextColor(getResources().getColor(R.color.quote_fall_color));
            } else {
                floatingPL.setTextColor(getResources().getColor(R.color.quote_normal_color));
            }

            floatingPL.setText(CommonUtils.formatBigWithGrouping(assetInfo.getProfitLoss()));
            enableMoney.setText(CommonUtils.formatBigWithGrouping(assetInfo.getAvailableCash()));
            desirableMoney.setText(CommonUtils.formatBigWithGrouping(assetInfo.getGfFetchBalanceT()));
            frozenFund.setText(CommonUtils.formatBigWithGrouping(assetInfo.getFrozenBalance()));
            marginBorrowLimit.setText(CommonUtils.formatBigWithGrouping(assetInfo.getMaxExposure()));
            marginMortgageValue.setText(CommonUtils.formatBigWithGrouping(assetInfo.getMarginValue()));
            marginUsedLimit.setText(CommonUtils.formatBigWithGrouping(assetInfo.getLoanValue()));
        }else{
            // Hidden mode masks every figure and overrides the profit colour with the accent
            // colour, while leaving assetInfo untouched so unhiding restores the numbers.
            totalAsset.setText(maskedValue);
            stockValue.setText(maskedValue);
            mostBuyPower.setText(maskedValue);
            floatingPL.setTextColor(SkinCompatResources.getInstance().getColor(
                    R.color.global_accent_color));

            floatingPL.setText(maskedValue);
            enableMoney.setText(maskedValue);
            desirableMoney.setText(maskedValue);
            frozenFund.setText(maskedValue);
            marginBorrowLimit.setText(maskedValue);
            marginMortgageValue.setText(maskedValue);
            marginUsedLimit.setText(maskedValue);
        }
    }

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.total_asset_layout) {
			showMoneyWindow();
		}else if(v.getId()==R.id.trade_eyes_layout){
        	// The new state is posted as an EyesEvent so EventBus subscribers elsewhere can hide
        	// or show their own figures in step.
        	assetHidden=!assetHidden;
        	eyesIcon.setImageResource(assetHidden?
            		R.drawable.ic_trade_eyes_close:R.drawable.ic_trade_eyes);
            updateAssetViews();
            EventBus.getDefault().post(
                    new EyesEvent(assetHidden));
        }else if (v.getId()==R.id.asset_open) { //展开/收起资金明细
        	// Current visibility is read before flipping, so the icon is ic_detail_close while the
        	// block is expanded.
        	boolean visibleExpand=assetExpandLayout.getVisibility()==View.VISIBLE;
        	assetExpandLayout.setVisibility(visibleExpand?View.GONE:View.VISIBLE);
        	assetOpenIcon.setImageResource(visibleExpand?
            		R.drawable.ic_detail_open:R.drawable.ic_detail_close);
     	}else if(v.getId()==R.id.tv_hkd){
     		// marketCode must be set before requestAssets, because getMoneyType reads it both when
     		// the query is built and when the reply is checked. moneyWindow is non-null here,
     		// since these options exist only inside it.
     		marketCode=50;
     		totalAssetTitle.setText("总资产(HKD)");
     		requestAssets();
     		moneyWindow.dismiss();
     	}else if(v.getId()==R.id.tv_usd){
     		marketCode=49;
     		totalAssetTitle.setText("总资产(USD)");
     		requestAssets();
     		moneyWindow.dismiss();
     	}else if(v.getId()==R.id.tv_cny){
     		marketCode=48;
     		totalAssetTitle.setText("总资产(CNY)");
     		requestAssets();
     		moneyWindow.dismiss();
     	}
	}
}
