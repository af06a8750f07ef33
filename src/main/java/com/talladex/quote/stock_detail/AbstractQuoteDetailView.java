/*
 * Drives a stock quote detail header: subclasses bind views through the init methods, then push
 * quote data that this class formats into text views and status icons. setRealTimeData stores the
 * latest Quotation in currentQuotation, which the level, connect and trade-status helpers read;
 * updateField and updateFields format individual fields of the Quotation they are passed. A popup
 * of label rows, built in initLabelWindow, mirrors the small icons shown in the header. Its rows
 * follow the same market and permission branches as the icons. A separate request, loadAhAdr,
 * fetches the dual-listed counterpart quote and fills the AH row, whose click opens that
 * counterpart's detail page. The init methods must run after the layout exists and before any
 * update or click, because every helper dereferences the views they look up.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.widget.MaskPopupWindow;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.R;
import com.talladex.quote.level2.Level2Manager;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import java.util.List;

import stockevents.L2StateEvent;

import net.valvarex.quote.sdk.Field;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.entity.AhAdr;
import net.valvarex.quote.sdk.entity.AhAdrInfo;
import net.valvarex.quote.sdk.entity.Quotation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract header view that handles clicks on the label row, the expand button and the AH row;
 * subclasses supply bindStock and are expected to inflate a layout holding the ids looked up in
 * the init methods.
 */
public abstract class AbstractQuoteDetailView extends LinearLayout implements View.OnClickListener {


    protected TextView upText;

    protected TextView priceText;

    protected TextView downText;

    protected TextView changeText;

    protected TextView changePctText;

    protected TextView evenText;

    protected TextView highText;

    protected TextView lowText;

    protected TextView openText;

    protected TextView prevCloseText;

    protected TextView volumeText;

    /**
     * Market value, total capital, circulating value, circulating capital and lot size views,
     * bound in initPriceViews and filled by the matching updateField cases.
     */
    protected TextView marketValueText,allCapitalText, circValueText, circCapitalText, lotSizeText;

    protected TextView tradeRateText;
    protected TextView riseLimitText;
    protected TextView amountText;
    protected TextView fallLimitText;
    protected TextView provisionForBadDebtText;
    protected TextView warrantLeverageRatioText;
    protected TextView warrantDiffRecyclePriceRateText;
    protected TextView warrantInMarketText;
    protected TextView warrantInMarketPercentText;
    protected TextView premiumText;
    protected TextView warrantPriceInOutText;
    protected TextView orderRateText;
    protected TextView volumeRateText;

    protected TextView avgText;

    protected TextView sellVolumeText;
    protected TextView buyVolumeText;
    protected TextView stretchBandText;
    protected TextView reservedText;
    protected TextView warrantDeltaText;
    protected TextView weekLow52Text;

    protected TextView peStaticText;

    protected TextView pbText;
    protected TextView peTtmText,historyHighText, weekHigh52Text, adrExchangeRateText, strikePriceText,
            warrantExchangePriceText, historyLowText, priceAmplitudeText;
    protected TextView divLfyText, divTTMText, divYieldLfyText, divYieldTTMText, fundAssetSizeText, fundIssueSizeText;
    protected TextView warrantBreakEvenPriceText, expireDateText, lastTradeDayText;

    /**
     * Public so outside code can reach the expand or collapse arrow; initMoreFields assigns it and
     * onClick swaps its drawable.
     */
    public ImageView moreOpenIcon;
    /**
     * Stock this view shows; loadAhAdr builds its request from the market code, exchange id and
     * stock code held here, so it must be set before that call.
     */
    protected StockBrief stockInfo;

    /**
     * AH row views, looked up in initAhViews and filled by bindAhInfo; ahLayout is shown or hidden
     * by bindAhAdr.
     */
    private RelativeLayout ahLayout;
    private TextView ahTypeText;
    private TextView ahPriceText;
    private TextView ahChangeValueText;
    private TextView ahChangeRatioText;
    private TextView ahPremiumText;

    /**
     * Header icons for the level and connect status; setVipLabelIcon and updateHsgtIcon set their
     * visibility, and onClick reads it to decide whether the popup opens.
     */
    private ImageView level2Icon, hsgtIcon, level2DelayIcon;
    private TextView tradeStatusText;

    /**
     * Popup opened from the label row; it holds the level and connect rows built in
     * initLabelWindow, and the row click listener dismisses it.
     */
    private MaskPopupWindow labelPopup;
    /**
     * These rows live in the popup's own inflated layout, not in this view, so they are found
     * through the popup root view rather than this view's findViewById.
     */
    private RelativeLayout level1Layout, level2Layout, levelDelayLayout, hsgtLayout;
    private TextView hsgtText;

    /**
     * Last quotation passed to setRealTimeData, possibly null; the label, connect and trade-status
     * helpers return early while it is null.
     */
    private Quotation currentQuotation;
    private LinearLayout moreFieldsLayout;
    private RelativeLayout moreOpenButton;

    /**
     * Mirrors whether the extra fields are showing; initMoreFields overwrites this starting value
     * from the saved setting, and onClick flips it after each toggle.
     */
    private boolean moreFieldsExpanded = true;
    /**
     * Counterpart stock from the last successful AH lookup, or null; a click on the AH row
     * navigates only when this is set.
     */
    private SimpleStock targetStock = null;

    /**
     * Handles taps on rows inside the label popup; the context field it uses is assigned in the
     * constructor, which has run before any click can arrive.
     */
    private OnClickListener labelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both the level-1 and level-2 rows open the same route with a login flag, then close
            // the popup.
            if(v.getId() == R.id.layout_level1 || v.getId() == R.id.layout_level2){
                TFRouterProxy.route("1-41-2")
                        .withBoolean("key_need_userlogin", true)
                        .navigation(context);
                // Dismissal is wrapped so a failure while closing the popup is printed and does
                // not escape the click handler.
                try {
                    labelPopup.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if(v.getId() == R.id.layout_hsgt){
                // The connect row only shows a message and closes the popup; it opens no page.
                MessageDialog.show(context, "页面待完善");
                try {
                    labelPopup.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Context given to the constructor, used for navigation, dialogs, string lookups and inflating
     * the popup layout.
     */
    protected Context context;

    public AbstractQuoteDetailView(Context context) {
        this(context, null);
    }

    /**
     * Subclasses take the stock to show here; loadAhAdr reads stockInfo, so a subclass that calls
     * it must assign that field first.
     */
    public abstract void bindStock(StockBrief stockInfo);

    /**
     * Shows the connect icon with the same rule updateLabelLayouts uses for the popup's connect
     * row, so the icon is visible exactly when that row would be.
     */
    private void updateHsgtIcon(){
        if(currentQuotation == null){
            return;
        }
        // Hidden first so a quotation without any connect flag, or from any other market, leaves
        // the icon off.
        hsgtIcon.setVisibility(View.GONE);
        if(MarketTypes.isHkIndexMarket(currentQuotation.getMarketId())
                || MarketTypes.isHkMarket(currentQuotation.getMarketId())){
            if(currentQuotation.getGgtState()){
                hsgtIcon.setVisibility(View.VISIBLE);
            }
        }else if(MarketTypes.isStockMarket(currentQuotation.getMarketId())
                || MarketTypes.isIndexMarket(currentQuotation.getMarketId())){
            if(currentQuotation.getSgtState()){
                hsgtIcon.setVisibility(View.VISIBLE);
            }else if(currentQuotation.getHgtState()){
                hsgtIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the AH row from one side of the pair; the price, change and ratio share one color
     * chosen by comparing price with previous close.
     */
    private void bindAhInfo(AhAdrInfo info){
        int nColor = MarketQuoteFormatter.getChangeColorAgainst(info.getPrice(), info.getPrevClose());
        ahPriceText.setTextColor(nColor);
        ahChangeValueText.setTextColor(nColor);
        ahChangeRatioText.setTextColor(nColor);
        ahPriceText.setText(MarketQuoteFormatter.formatDoubleOrDash(info.getPrice(), info.getDec()));
        // Worked example: price 10.5 and previous close 10 give change 0.5 and rate 0.05, which
        // are handed to the formatters together with the price.
        double change = info.getPrice() - info.getPrevClose();
        ahChangeValueText.setText(MarketQuoteFormatter.formatNumberOrDash(change, info.getDec(), info.getPrice()));
        double rate = change / info.getPrevClose();
        ahChangeRatioText.setText(MarketQuoteFormatter.formatChangeRatioOrDash(rate, change, info.getPrice()));
        // A premium rate of zero or NaN shows a dash in the zero-change color instead of a signed
        // percent.
        if(info.getHaPremiumRate() == 0 || Double.isNaN(info.getHaPremiumRate())){
            ahPremiumText.setTextColor(MarketQuoteFormatter.getChangeColor(0));
            ahPremiumText.setText("--");
        }else{
            ahPremiumText.setTextColor(MarketQuoteFormatter.getChangeColor(info.getHaPremiumRate()));
            // Any other premium rate is written as a signed percent, with its color taken from the
            // rate's own sign.
            final String _text = NumberFormatUtil.formatSignedPercent(info.getHaPremiumRate(), 2.0);
            ahPremiumText.setText(_text);
        }
    }

    /**
     * A null AhAdr clears targetStock and hides the row; loadAhAdr passes null for an empty result
     * or a request error.
     */
    private void bindAhAdr(@NonNull AhAdr info){
        if(info == null){
            targetStock = null;
            ahLayout.setVisibility(GONE);
            return;
        }
        // When the user is not logged in, neither the row nor targetStock is touched, so whatever
        // the previous call left stays on screen.
        if(MarketTypes.isUserLoggedIn()) {
            // The Hong Kong side is preferred: if both infos are present, the Hong Kong one is
            // bound and labelled, and the mainland one is ignored.
            if (info.getHkInfo() != null) {
                targetStock = info.getHkInfo().getTargetStock();
                ahLayout.setVisibility(View.VISIBLE);
                bindAhInfo(info.getHkInfo());
                ahTypeText.setText(context.getString(R.string.market_h_stock_text));
            } else if (info.getHsInfo() != null) {
                targetStock = info.getHsInfo().getTargetStock();
                ahLayout.setVisibility(View.VISIBLE);
                bindAhInfo(info.getHsInfo());
                ahTypeText.setText(context.getString(R.string.market_a_stock_text));
            }else{
                targetStock = null;
                ahLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Sets which popup rows are visible, using the same market and permission branches as
     * setVipLabelIcon, so the popup explains the icons shown in the header.
     */
    private void updateLabelLayouts(){
        if(currentQuotation == null){
            return;
        }
        // Hong Kong stocks or indexes with level-2 permission show the level-2 row; without
        // permission they fall through to the final branch and show the delay row.
        if(Level2Manager.getInstance().hasPermission(currentQuotation.getMarketId())
                && (MarketTypes.isHkMarket(currentQuotation.getMarketId()) || MarketTypes.isHkIndexMarket(currentQuotation.getMarketId()))){// 港股
            level2Layout.setVisibility(View.VISIBLE);
            level1Layout.setVisibility(View.GONE);
            levelDelayLayout.setVisibility(View.GONE);
        }else if(Level2Manager.getInstance().hasPermission(currentQuotation.getMarketId())
                && (MarketTypes.isUsExchange(currentQuotation.getMarketId()) || MarketTypes.isUsIndexMarket(currentQuotation.getMarketId()))){// 美股、 美股指数
            level1Layout.setVisibility(View.VISIBLE);
            level2Layout.setVisibility(View.GONE);
            levelDelayLayout.setVisibility(View.GONE);
        }else if(MarketTypes.isStockMarket(currentQuotation.getMarketId())
                || MarketTypes.isIndexMarket(currentQuotation.getMarketId())){//A股 A股指数
            level2Layout.setVisibility(View.GONE);
            level1Layout.setVisibility(View.GONE);
            levelDelayLayout.setVisibility(View.GONE);
        }else{
            level2Layout.setVisibility(View.GONE);
            level1Layout.setVisibility(View.GONE);
            levelDelayLayout.setVisibility(View.VISIBLE);
        }

        // The connect row is hidden first and shown only when the matching connect flag is set.
        hsgtLayout.setVisibility(View.GONE);
        // Hong Kong quotes use the ggt flag; mainland quotes check sgt before hgt and take the
        // first that is set.
        if(MarketTypes.isHkIndexMarket(currentQuotation.getMarketId())
                || MarketTypes.isHkMarket(currentQuotation.getMarketId())){
            if(currentQuotation.getGgtState()){
                hsgtLayout.setVisibility(View.VISIBLE);
                hsgtText.setText("港股通");
            }
        }else if(MarketTypes.isStockMarket(currentQuotation.getMarketId())
                || MarketTypes.isIndexMarket(currentQuotation.getMarketId())){
            if(currentQuotation.getSgtState()){
                hsgtLayout.setVisibility(View.VISIBLE);
                hsgtText.setText("深股通");
            }else if(currentQuotation.getHgtState()){
                hsgtLayout.setVisibility(View.VISIBLE);
                hsgtText.setText("沪股通");
            }
        }else{
            hsgtLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the header level icon for a market id; level2Icon carries either the level-2 or
     * level-1 drawable, and the delay icon is used only in the final branch.
     */
    private void setVipLabelIcon(int marketId){
        if(Level2Manager.getInstance().hasPermission(marketId)
                && (MarketTypes.isHkMarket(marketId) || MarketTypes.isHkIndexMarket(marketId))) {// 港股
            level2Icon.setImageResource(R.drawable.ic_small_level_2);
            level2Icon.setVisibility(View.VISIBLE);
            level2DelayIcon.setVisibility(View.GONE);
        }else if(Level2Manager.getInstance().hasPermission(marketId)
                && (MarketTypes.isUsExchange(marketId) || MarketTypes.isUsIndexMarket(marketId))){// 美股
            level2Icon.setImageResource(R.drawable.ic_small_level_1);
            level2Icon.setVisibility(View.VISIBLE);
            level2DelayIcon.setVisibility(View.GONE);
        }else if(MarketTypes.isStockMarket(marketId) || MarketTypes.isIndexMarket(marketId)) {// A股、A股指数
            level2Icon.setVisibility(View.GONE);
            level2DelayIcon.setVisibility(View.GONE);
        }else{
            level2Icon.setVisibility(View.GONE);
            // The delay icon is made visible before its drawable is set; both happen in the same
            // call, so nothing is drawn in between.
            level2DelayIcon.setVisibility(View.VISIBLE);
            level2DelayIcon.setImageResource(R.drawable.ic_small_level_delay);
        }
    }

    /**
     * Delegates with a zero default style attribute to the three-argument constructor.
     */
    public AbstractQuoteDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only stores the context; no views are looked up here, so subclasses must call the init
     * methods once their layout is in place.
     */
    public AbstractQuoteDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Binds the AH row views and routes clicks on the row to onClick, where navigation needs a
     * non-null targetStock.
     */
    protected void initAhViews(){
        ahLayout = findViewById(R.id.ah_layout);
        ahTypeText = findViewById(R.id.tv_stock_ah_type);
        ahPriceText = findViewById(R.id.tv_stock_ah_price);
        ahChangeValueText = findViewById(R.id.tv_stock_ah_changevalue);
        ahChangeRatioText = findViewById(R.id.tv_stock_ah_changeratio);
        ahPremiumText = findViewById(R.id.tv_stock_ah_premium);
        ahLayout.setOnClickListener(this);
    }

    /**
     * Binds every view updateFields writes to, so this must run before updateFields or
     * updatePriceFields, or those calls hit null views.
     */
    protected void initPriceViews() {
        priceText = findViewById(R.id.tv_field_price);
        changeText = findViewById(R.id.tv_field_change);
        changePctText = findViewById(R.id.tv_field_changePct);
        highText = findViewById(R.id.tv_field_high);
        lowText = findViewById(R.id.tv_field_low);
        openText = findViewById(R.id.tv_field_open);
        prevCloseText = findViewById(R.id.tv_field_prev);
        amountText = findViewById(R.id.tv_field_amount);
        volumeText = findViewById(R.id.tv_field_volume);
        marketValueText = findViewById(R.id.tv_field_marketValue);
        allCapitalText = findViewById(R.id.tv_field_allCapital);
        circValueText = findViewById(R.id.tv_field_circValue);
        circCapitalText = findViewById(R.id.tv_field_circCapital);
        lotSizeText = findViewById(R.id.tv_field_lotSize);
        priceAmplitudeText = findViewById(R.id.tv_field_priceAmplitude);
        tradeRateText = findViewById(R.id.tv_field_tradeRate);
        orderRateText = findViewById(R.id.tv_field_orderRate);
        volumeRateText = findViewById(R.id.tv_field_volumeRate);
        avgText = findViewById(R.id.tv_field_avg);



        pbText = findViewById(R.id.tv_field_pb);
        weekHigh52Text = findViewById(R.id.tv_field_weekHigh52);
        weekLow52Text = findViewById(R.id.tv_field_weekLow52);
        peTtmText = findViewById(R.id.tv_field_peTTM);
        peStaticText = findViewById(R.id.tv_field_peStatic);
        historyHighText = findViewById(R.id.tv_field_historyHigh);
        historyLowText = findViewById(R.id.tv_field_historyLow);
        divTTMText = findViewById(R.id.tv_field_divTTM);
        divYieldTTMText = findViewById(R.id.tv_field_divYieldTTM);
    }

    /**
     * Restores the expanded or collapsed state of the extra fields from the saved setting and
     * wires the toggle button.
     */
    protected void initMoreFields(){
        moreFieldsLayout = findViewById(R.id.ll_field_more);
        moreOpenIcon = findViewById(R.id.field_open_close_iv);

        // The saved flag picks the starting state; the field, layout visibility and arrow icon are
        // all set together so they agree before the first toggle.
        if(AppSettings.getInstance().getBoolean("key_quote_detail_status")){
            moreFieldsExpanded = true;
            moreFieldsLayout.setVisibility(VISIBLE);
            moreOpenIcon.setImageResource(R.drawable.ic_detail_close);
        }else{
            moreFieldsExpanded = false;
            moreFieldsLayout.setVisibility(GONE);
            moreOpenIcon.setImageResource(R.drawable.ic_detail_open);
        }

        moreOpenButton = findViewById(R.id.field_more_open_btn);
        moreOpenButton.setOnClickListener(this);
    }

    /**
     * Binds the header label icons and builds the popup from a separately inflated layout,
     * anchored to the top bar.
     */
    protected void initLabelWindow(){
        level2Icon = findViewById(R.id.iv_level2);
        hsgtIcon = findViewById(R.id.iv_hsgt);
        level2DelayIcon = findViewById(R.id.iv_level2_delay);
        tradeStatusText = findViewById(R.id.trade_status);
        // Clicks on the label row reach onClick, which opens the popup only if one of the three
        // icons is visible.
        findViewById(R.id.rl_label).setOnClickListener(this);

        View rootv = LayoutInflater.from(context).inflate(R.layout.view_stock_label_window, null);
        level1Layout = rootv.findViewById(R.id.layout_level1);
        level2Layout = rootv.findViewById(R.id.layout_level2);
        level1Layout.setOnClickListener(labelClickListener);
        level2Layout.setOnClickListener(labelClickListener);

        levelDelayLayout = rootv.findViewById(R.id.layout_level_delay);

        hsgtLayout = rootv.findViewById(R.id.layout_hsgt);
        hsgtText = rootv.findViewById(R.id.tv_hsgt);

        // The popup spans the full width and wraps its height; it is focusable and touchable
        // outside, so a tap outside closes it.
        labelPopup = new MaskPopupWindow(rootv, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelPopup.setAnimationStyle(R.style.stock_handicap_anim);
        labelPopup.setFocusable(true);
        labelPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        labelPopup.setOutsideTouchable(true);
        labelPopup.setCustomAnimationStyle(-1);
        labelPopup.setMaskColor(Color.parseColor("#a0000000"));
        // Anchors are released before the top bar is set as the new top anchor.
        labelPopup.releaseAnchors();
        labelPopup.setTopAnchor(findViewById(R.id.rl_top));
    }

    /**
     * Requests AH data for stockInfo and binds only the first item of the result; a null or empty
     * list and an error both end in bindAhAdr(null).
     */
    protected void loadAhAdr(){
        SimpleStock stock = new SimpleStock(stockInfo.marketCode, stockInfo.exchangeId, stockInfo.stockCode, "");
        QuoteRequests.getAhAdrInfo(stock, new QuoteRequests.ResultCallback<AhAdr>() {
            @Override
            public void onDataList(List<AhAdr> cells) {
                if(cells != null && !cells.isEmpty()){
                    bindAhAdr(cells.get(0));
                }else{
                    bindAhAdr(null);
                }
            }

            @Override
            public void onUpdateError(int errCode, String msg) {
                bindAhAdr(null);
            }
        });
    }

    /**
     * Writes one field of the quotation into its view; the price-rise color is computed once up
     * front but is applied only to the price, change and change percent cases.
     */
    protected void updateField(Quotation value, Field field) {
        final int color = CommonUtils.getChangeColor(value.getPriceRise());
        // Dash shown for buy or sell volume when the value is zero or NaN.
        String longStr = "--";
        switch (field) {
            case price:
                priceText.setText(NumberFormatUtil.formatFixedOrDash(value.getPrice(), value.getDec()));
                priceText.setTextColor(color);
                break;
            case priceRise:
                changeText.setText(NumberFormatUtil.formatFixedOrDash(value.getPriceRise(), value.getDec()));
                changeText.setTextColor(color);
                break;
            case priceRiseRate:
                changePctText.setText(NumberFormatUtil.formatSignedPercentOrDash(value.getPriceRiseRate(), value.getPriceRise(), value.getPrice()));
                changePctText.setTextColor(color);
                break;
            case adrExchangeRate:
                adrExchangeRateText.setText(NumberFormatUtil.formatFixedOrDash(value.getAdrExchangeRate(), 2));
                break;
            case allCapital:
                // For quotes whose spread-table code passes isCode05, the total capital view shows
                // the fund asset size instead of the total capital.
                if (MarketTypes.isCode05(value.getSpreadTableCode())) {
                    allCapitalText.setText(NumberFormatUtil.formatWithChineseUnit(value.getFundAssetSize(), 2, false));
                } else {
                    allCapitalText.setText(NumberFormatUtil.formatWithChineseUnit(value.getAllCapital(), 2, false));
                }
                break;
            case amount:
                amountText.setText(NumberFormatUtil.formatWithChineseUnit(value.getAmount(), 2, false ));
                break;
            case avg:
                avgText.setText(NumberFormatUtil.formatFixedOrDash(value.getAvg(), value.getDec()));
                break;
            case buyVolume:
                if (value.getBuyVolume() == 0 || Double.isNaN(value.getBuyVolume())){
                    buyVolumeText.setText(longStr);
                } else {
                    // The volume is divided by 100 before formatting and given a unit suffix; for
                    // example 25000 becomes 250 before it reaches the formatter.
                    buyVolumeText.setText(NumberFormatUtil.formatWithChineseUnit(value.getBuyVolume() / 100, value.getDec(), false) + "手");
                }
                break;
            case sellVolume:
                if (value.getSellVolume() == 0 || Double.isNaN(value.getSellVolume())){
                    sellVolumeText.setText(longStr);
                } else {
                    sellVolumeText.setText(NumberFormatUtil.formatWithChineseUnit(value.getSellVolume() / 100, value.getDec(), false) + "手");
                }
                break;
            case marketValue:
                marketValueText.setText(NumberFormatUtil.formatWithChineseUnit(value.getMarketValue(), 2, false));
                break;
            case circValue:
                circValueText.setText(NumberFormatUtil.formatWithChineseUnit(value.getCircValue(), 2, false));
                break;
            case circCapital:
                circCapitalText.setText(NumberFormatUtil.formatWithChineseUnit(value.getCircCapital(), 2, false));
                break;
            case lotSize:
                lotSizeText.setText(NumberFormatUtil.formatFixedOrDash(value.getLotSize(), 0) + "股");
                break;
            case divLFY:
                divLfyText.setText(NumberFormatUtil.formatFixedOrDash(value.getDivLFY(), value.getDec()));
                break;
            case divYieldLFY:
                divYieldLfyText.setText(NumberFormatUtil.formatPercent(value.getDivYieldLFY()));
                break;
            case fallLimit:
                fallLimitText.setText(NumberFormatUtil.formatFixedOrDash(value.getFallLimit(), value.getDec()));
                break;
            case high:
                highText.setText(NumberFormatUtil.formatFixedOrDash(value.getHigh(), value.getDec()));
                // High and low are colored against the previous close, except that a zero value
                // gets the normal color rather than a change color.
                int highColor = CommonUtils.getChangeColor(value.getHigh(), value.getPrevClose());
                if (value.getHigh() == 0) {
                    highColor = MarketQuoteFormatter.getNormalColor();
                }
                highText.setTextColor(highColor);
                break;
            case low:
                int lowColor = CommonUtils.getChangeColor(value.getLow(), value.getPrevClose());
                if (value.getLow() == 0) {
                    lowColor = MarketQuoteFormatter.getNormalColor();
                }
                lowText.setText(NumberFormatUtil.formatFixedOrDash(value.getLow(), value.getDec()));
                lowText.setTextColor(lowColor);
                break;
            case pb:
                pbText.setText(NumberFormatUtil.formatFixedOrDash(value.getPb(), 2));
                break;
            case peTTM:
                peTtmText.setText(NumberFormatUtil.formatFixedOrDash(value.getPeTTM(), 2));
                break;
            case lastTradeDay:
                lastTradeDayText.setText(value.getLastTradeDay());
                break;
            case fundAssetSize:
                fundAssetSizeText.setText(NumberFormatUtil.formatWithChineseUnit(value.getFundAssetSize(), value.getDec(), false));
                break;
            case fundIssueSize:
                fundIssueSizeText.setText(NumberFormatUtil.formatWithChineseUnit(value.getFundIssueSize(), value.getDec(), false));
                break;
            case historyHigh:
                historyHighText.setText(NumberFormatUtil.formatFixedOrDash(value.getHistoryHigh(), value.getDec()));
                break;
            case historyLow:
                historyLowText.setText(NumberFormatUtil.formatFixedOrDash(value.getHistoryLow(), value.getDec()));
                break;
            case open2:
                openText.setText(NumberFormatUtil.formatFixedOrDash(value.getOpen(), value.getDec()));
                 break;
            case orderRate:
                orderRateText.setText(NumberFormatUtil.formatPercent(value.getOrderRate()));
                break;
            case peStatic:
                peStaticText.setText(NumberFormatUtil.formatFixedOrDash(value.getPeStatic(), 2));
                break;
            case premium:
                premiumText.setText(NumberFormatUtil.formatPercent(value.getPremium()));
                break;
            case prevClose:
                prevCloseText.setText(NumberFormatUtil.formatFixedOrDash(value.getPrevClose(), value.getDec()));
                break;
            case priceAmplitude:
                priceAmplitudeText.setText(NumberFormatUtil.formatPercent(value.getPriceAmplitude()));
                break;
            case provisionForBadDebt:
                provisionForBadDebtText.setText(NumberFormatUtil.formatFixedOrDash(value.getProvisionForBadDebt(), value.getDec()));
                break;
            case riseLimit:
                riseLimitText.setText(NumberFormatUtil.formatFixedOrDash(value.getRiseLimit(), value.getDec()));
                break;
            case stretchBand:
                // A nonzero, non-NaN band is scaled by 100, so 0.05 is shown as 5; zero and NaN
                // are passed through unchanged to the formatter.
                double multiple = 0;
                if(value.getStretchBand() != 0 && !Double.isNaN(value.getStretchBand())){
                    multiple = value.getStretchBand() * 100;
                }else{
                    multiple = value.getStretchBand();
                }
                stretchBandText.setText(NumberFormatUtil.formatFixedOrDash(multiple, value.getDec()));
                break;
            case strikePrice:
                strikePriceText.setText(NumberFormatUtil.formatFixedOrDash(value.getStrikePrice(), value.getDec()));
                break;
            case tradeRate:
                // Formatted to two decimals with a percent sign appended as plain text, unlike the
                // other rate fields, which go through formatPercent.
                tradeRateText.setText(NumberFormatUtil.formatFixedOrDash(value.getTradeRate(), 2) + "%");
                break;
            case volume:
                volumeText.setText(NumberFormatUtil.formatWithChineseUnit(value.getVolume(), 2, false )  + "股");
                break;
            case volumeRate:
                volumeRateText.setText(NumberFormatUtil.formatFixedOrDash(value.getVolumeRate(), 2));
                break;
            case warrantBreakEvenPrice:
                warrantBreakEvenPriceText.setText(NumberFormatUtil.formatFixedOrDash(value.getWarrantBreakEvenPrice(), value.getDec()));
                break;
            case warrantDelta:
                warrantDeltaText.setText(NumberFormatUtil.formatFixedOrDash(value.getWarrantDelta(), value.getDec()));
                break;
            case warrantDiffRecyclePriceRate:
                warrantDiffRecyclePriceRateText.setText(NumberFormatUtil.formatRawOrDash(value.getWarrantDiffRecyclePriceRate()));
                break;
            case warrantExchangePrice:
                warrantExchangePriceText.setText(NumberFormatUtil.formatFixedOrDash(value.getWarrantExchangePrice(), value.getDec()));
                break;
            case warrantInMarket:
                warrantInMarketText.setText(NumberFormatUtil.formatWithChineseUnit(value.getWarrantInMarket(), 2, false));
                break;
            case warrantInMarketPercent:
                warrantInMarketPercentText.setText(NumberFormatUtil.formatPercent(value.getWarrantInMarketPercent()));
                break;
            case warrantLeverageRatio:
                warrantLeverageRatioText.setText(NumberFormatUtil.formatFixedOrDash(value.getWarrantLeverageRatio(), 2));
                break;
            case warrantPriceInOut:
                warrantPriceInOutText.setText(NumberFormatUtil.formatPercent(value.getWarrantPriceInOut()));
                break;
            case weekHigh52:
                weekHigh52Text.setText(NumberFormatUtil.formatFixedOrDash(value.getWeekHigh52(), value.getDec()));
                break;
            case weekLow52:
                weekLow52Text.setText(NumberFormatUtil.formatFixedOrDash(value.getWeekLow52(), value.getDec()));
                break;
            case divTTM:
                divTTMText.setText(NumberFormatUtil.formatFixedOrDash(value.getDivTTM(), value.getDec()));
                break;
            case divYieldTTM:
                divYieldTTMText.setText(NumberFormatUtil.formatPercent(value.getDivYieldTTM()));
                break;
            case expireDate:
                expireDateText.setText(value.getExpireDate());
                break;
            case up:
                // Up, down and even counts are formatted with no decimals.
                upText.setText(NumberFormatUtil.formatFixedOrDash(value.getUp(), 0));
                break;
            case down:
                downText.setText(NumberFormatUtil.formatFixedOrDash(value.getDown(), 0));
                break;
            case even:
                evenText.setText(NumberFormatUtil.formatFixedOrDash(value.getEven(), 0));
                break;
            // Any field without a case here is ignored, so a new Field value shows nothing until a
            // case is added.
            default:
                break;
        }
    }

    /**
     * Refreshes the price trio and then the standard fields; every field requested here has its
     * view bound in initPriceViews.
     */
    protected void updateFields(Quotation value){
        updatePriceFields(value);
        updateField(value, Field.high);
        updateField(value, Field.low);
        updateField(value, Field.open2);
        updateField(value, Field.prevClose);
        updateField(value, Field.amount);
        updateField(value, Field.volume);
        updateField(value, Field.marketValue);
        updateField(value, Field.circValue);
        updateField(value, Field.lotSize);
        updateField(value, Field.allCapital);
        updateField(value, Field.circCapital);
        updateField(value, Field.peTTM);
        updateField(value, Field.weekHigh52);
        updateField(value, Field.priceAmplitude);
        updateField(value, Field.peStatic);
        updateField(value, Field.weekLow52);
        updateField(value, Field.tradeRate);
        updateField(value, Field.pb);
        updateField(value, Field.historyHigh);
        updateField(value, Field.divTTM);
        updateField(value, Field.orderRate);
        updateField(value, Field.historyLow);
        updateField(value, Field.divYieldTTM);
        updateField(value, Field.volumeRate);
        updateField(value, Field.avg);
    }

    /**
     * One handler for the label row, the extra-fields toggle and the AH row; the popup rows use
     * labelClickListener instead.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rl_label){
            // The popup is shown only when at least one header icon is visible, because its rows
            // follow the same rules as those icons.
            boolean flag = level2Icon.getVisibility() == View.VISIBLE
                    || level2DelayIcon.getVisibility() == View.VISIBLE
                    || hsgtIcon.getVisibility() == View.VISIBLE ;
            if(labelPopup != null && flag){
                labelPopup.showAsDropDown(findViewById(R.id.rl_top));
            }
        }else if(v.getId() == R.id.field_more_open_btn){
            // Collapsing and expanding each save the new state as a string before or after
            // updating the arrow and the layout; the flag is flipped last so it matches what is
            // now shown.
            if(moreFieldsExpanded){
                AppSettings.getInstance().setValue("key_quote_detail_status", "false");
                moreOpenIcon.setImageResource(R.drawable.ic_detail_open);
                moreFieldsLayout.setVisibility(View.GONE);
            }else{
                moreOpenIcon.setImageResource(R.drawable.ic_detail_close);
                moreFieldsLayout.setVisibility(View.VISIBLE);
                AppSettings.getInstance().setValue("key_quote_detail_status", "true");
            }
            moreFieldsExpanded = !moreFieldsExpanded;
        } else if(v.getId() == R.id.ah_layout && targetStock != null){
            StockBrief brief = new StockBrief(targetStock.getExchangeId(), targetStock.getMarketId(), targetStock.getCode(), "");
            TFRouterProxy.route("talladex://quote/detail")
                    .withParcelable("keys_stock", brief)
                    .navigation(context);
        }
    }

    /**
     * Shows the market status text for the last quotation's quote state; with no quotation stored,
     * it leaves the text unchanged.
     */
    public void updateTradeStatus(){
        if(currentQuotation == null){
            return;
        }
        tradeStatusText.setText(MarketTypes.getMarketStatusText(currentQuotation.getQuoteState()));
    }

    /**
     * Delivered on the main thread, so view changes here are allowed; it re-evaluates the
     * permission-dependent icon and popup rows against the stored quotation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receveL2State(final L2StateEvent event) {
        if(event == null){
            return;
        }
        if(currentQuotation == null){
            return;
        }
        setVipLabelIcon(currentQuotation.getMarketId());
        updateLabelLayouts();
    }

    /**
     * Stores the quotation even when null; a null value skips every refresh, so the screen keeps
     * its last state while later helpers return early.
     */
    public void setRealTimeData(Quotation data){
        currentQuotation = data;
        if(data != null) {
            // Level icon, connect icon, trade status and popup rows are all refreshed from the
            // same quotation, keeping the header and the popup consistent.
            setVipLabelIcon(data.getMarketId());
            updateHsgtIcon();
            updateTradeStatus();
            updateLabelLayouts();
        }
    }

    /**
     * Updates only price, change and change percent, which share the color derived from the price
     * rise.
     */
    protected void updatePriceFields(Quotation value) {
        updateField(value, Field.price);
        updateField(value, Field.priceRise);
        updateField(value, Field.priceRiseRate);
    }
}
