/*
 * Drives the header of a stock detail screen: price, change, high and low, open, previous close,
 * volume and amount, a grid of overview rows, level and connect labels, and a related A/H quote
 * with its premium. setStock takes a quote, rebuilds the row set for its market and category, sets
 * icons and labels, then fetches a fresh quote whose reply is bound on the UI thread;
 * setRealTimeData applies later pushed quotes. stockData is the one current quote every refresh
 * reads, and stockRequestSeq drops replies to superseded setStock calls. Each full bind also looks
 * up the related A/H stock, which then starts a repeating request through marketRequest, and the
 * premium uses an exchange rate held in a static field shared by all instances. The view registers
 * with EventBus on construction and attach, unregisters on detach, and re-evaluates labels when a
 * level-2 state event arrives.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.talladex.base.util.FormatUtils;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.ServerFacade;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.server.DataResult;
import com.talladex.base.server.SuccessCallback;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.widget.MaskPopupWindow;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.hsgt.HsgtStockCache;
import com.talladex.quote.level2.Level2LoginManager;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketRequester;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketAHData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import stockevents.L2StateEvent;

public class TFStockHeadView extends LinearLayout implements View.OnClickListener {
    /**
     * 上下文
     */
    private Context context;
    /**
     * view实例
     */
    private View rootView;
    /**
     * 最新价
     */
    private TextView priceText;
    /**
     * 涨跌
     */
    private TextView changeValueText;
    /**
     * 涨跌幅
     */
    private TextView changeRatioText;
    /**
     * 最高
     */
    private TextView highPriceText;

    private TextView lowPriceText;
    /**
     * 今开
     */
    private TextView openPriceText;
    /**
     * 昨收
     */
    private TextView closePriceText;
    /**
     * 成交额
     */
    private TextView dealAmountText;
    /**
     * 成交量
     */
    private TextView dealVolText;

    /**
     * 股票数据
     */
    private StockQuote stockData;
    /**
     * Counter bumped by every setStock call, null included; a fetchQuotes reply is applied only if
     * the value it captured still equals this. Example: setStock(A) makes it 1, setStock(B) makes
     * it 2, so A's late reply carrying 1 is dropped.
     */
    private int stockRequestSeq;

    /**
     * 行情请求
     */
    private MarketRequester marketRequest;

    /**
     * Set only by initHandicapWindow; while it is null the handicap click does nothing, because
     * onClick checks for null first.
     */
    private PopupWindow handicapPopup;
    private TFStockHandicapView handicapView;
    private LinearLayout moreLayout;
    /**
     * Public; its image is kept in step with moreLayout's visibility by initViews and the more
     * button in onClick.
     */
    public ImageView handicapToggleIcon;
    /**
     * Label popup anchored under rl_top; onClick opens it only when at least one of the level-2,
     * delay or connect icons is visible.
     */
    private MaskPopupWindow labelPopup;
    /**
     * These label rows live inside the label popup's content view, not in the header layout, so
     * they exist only after initLabelWindow; updateLevelLabels and the label click listener depend
     * on that.
     */
    private RelativeLayout levelOneLayout;
    private RelativeLayout levelTwoLayout;
    private RelativeLayout delayLayout;
    private RelativeLayout hsgtLayout;
    /**
     * Overview rows; each holds a title and a value, and the title text set in buildOverviewItems
     * is what updateOverviewItem matches to pick the value.
     */
    private LinearLayout overviewItem1;
    /**
     * 第二个
     */
    private LinearLayout overviewItem2;
    /**
     * 第三个
     */
    private LinearLayout overviewItem3;
    /**
     * 第四个
     */
    private LinearLayout overviewItem4;
    /**
     * 第五个
     */
    private LinearLayout overviewItem5;
    /**
     * 第六个
     */
    private LinearLayout overviewItem6;
    /**
     * 第七个
     */
    private LinearLayout overviewItem7;

    private LinearLayout overviewItem8;

    private LinearLayout overviewItem9;

    private LinearLayout overviewItem10;
    private LinearLayout overviewItem11;
    private LinearLayout overviewItem12;
    private LinearLayout overviewItem13;
    private LinearLayout overviewItem14;
    private LinearLayout overviewItem15;
    private LinearLayout overviewItem16;
    private LinearLayout overviewItem17;
    private LinearLayout overviewItem18;
    private LinearLayout overviewItem19;
    private LinearLayout overviewItem20;
    private LinearLayout overviewItem21;

    /**
     * Containers for the rows; buildOverviewItems sets the ones a market needs to VISIBLE and does
     * not set any to GONE, so the rest keep whatever visibility they already had.
     */
    private LinearLayout overviewGroup1;
    private LinearLayout overviewGroup2;
    private LinearLayout overviewGroup3;
    private LinearLayout overviewGroup4;
    private LinearLayout overviewGroup5;
    private LinearLayout overviewGroup6;
    private LinearLayout overviewGroup7;
    private ImageView level2Icon;
    private ImageView level2DelayIcon;
    private ImageView hsgtIcon;
    /**
     * 精度
     */
    private int precise = 2;
    private TextView tradeStatusText;

    private RelativeLayout ahLayout;
    private TextView ahTypeText;
    private TextView ahPriceText;
    private TextView ahChangeValueText;
    private TextView ahChangeRatioText;
    private TextView ahPremiumText;
    /**
     * Related A/H quote currently shown; read by updatePremium and by the A/H click, which opens
     * that stock's detail. It keeps its previous value when a reply has neither item.
     */
    private UPMarketAHData.AHItem ahItem;
    /**
     * True when ahItem is the A-share side, so the viewed stock is the H share; updatePremium uses
     * it to decide which price is A and which is H.
     */
    private boolean isAShare;
    private RelativeLayout handicapLayout;
    private RelativeLayout moreOpenButton;
    /**
     * Whether the extra detail block (moreLayout) is shown; initViews overwrites this default from
     * the saved setting and the more button flips it.
     */
    private boolean detailExpanded = true;

    //汇率
    private static float exchangeRate;
    private TextView hsgtText;

    /**
     * Fetches the exchange rate into the static exchangeRate, shared by every instance; initViews
     * calls this only while the rate is still 0, so a later instance asks again if no non-zero
     * rate has arrived.
     */
    private void loadExchangeRate() {
        ServerFacade.registerListener(getContext(), new SuccessCallback() {
            @Override
            public void onSuccess(DataResult dataResult) {
                // The cast from getData() expects the result object to hold a Float; after storing
                // it the premium is redrawn with the new rate on the UI thread.
                exchangeRate = (float) dataResult.getData();
                postRefreshPremium();
            }
        });
    }

    /**
     * Shows the connect icon when the quote passes isSzConnect, isShConnect or either
     * HsgtStockCache lookup, and leaves it hidden otherwise. Expects stockData to be non-null,
     * which setStock ensures before calling.
     */
    private void updateHsgtIcon() {
        // Hidden first so a previous stock's icon does not stay visible when none of the checks
        // pass.
        hsgtIcon.setVisibility(GONE);
        if (MarketQuoteFormatter.isSzConnect(context, stockData.setCode, stockData.code)) {
            hsgtIcon.setVisibility(View.VISIBLE);
        } else if (MarketQuoteFormatter.isShConnect(context, stockData.setCode, stockData.code)) {
            hsgtIcon.setVisibility(View.VISIBLE);
        } else {
            boolean isHgt = HsgtStockCache.getInstance().isHgtStock(stockData);
            boolean isSgt = HsgtStockCache.getInstance().isSgtStock(stockData);
            if (isHgt || isSgt) {
                hsgtIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Treats the user as logged in when either the stored user_account setting or the
     * AccountHistory entry is non-empty; refreshRelatedAh hides the A/H row when this is false.
     */
    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(AppSettings.getInstance().getString("user_account"))
                || !TextUtils.isEmpty(AccountHistory.get(CommonUtils.getApplication()));
    }

    /**
     * Paints the related quote: price, change and ratio all take the colour for the sign of
     * changeRatio and are formatted with the current precise, then a premium redraw is posted.
     */
    private void bindAhItem(UPMarketAHData.AHItem item) {
        ahItem = item;

        int color = MarketQuoteFormatter.getChangeColor(item.changeRatio);
        ahPriceText.setTextColor(color);
        ahChangeValueText.setTextColor(color);
        ahChangeRatioText.setTextColor(color);

        ahPriceText.setText(MarketQuoteFormatter.formatDoubleOrDash(item.nowPrice, precise));
        ahChangeValueText.setText(MarketQuoteFormatter.formatNumberOrDash(item.changeValue, precise, item.nowPrice));
        ahChangeRatioText.setText(MarketQuoteFormatter.formatChangeRatioOrDash(item.changeRatio, item.changeValue, item.nowPrice));

        try {
            postRefreshPremium();
        } catch (Exception e) {
        }
    }

    /**
     * Prefers the H item: when hItem is present the viewed stock is treated as the A side and the
     * label takes the H-stock text; otherwise aItem is used with the A-stock text. With both null
     * nothing changes and the previous ahItem stays.
     */
    private void applyAhData(@NonNull UPMarketAHData data) {
        if (data.hItem != null) {
            ahItem = data.hItem;
            isAShare = false;
            bindAhItem(data.hItem);
            ahTypeText.setText(context.getString(R.string.market_h_stock_text));
        } else if (data.aItem != null) {
            ahItem = data.aItem;
            isAShare = true;
            bindAhItem(data.aItem);
            ahTypeText.setText(context.getString(R.string.market_a_stock_text));
        }
    }

    /**
     * Handles taps inside the label popup: the level 1 and level 2 rows route to 1-41-2 with
     * key_need_userlogin set, and the connect row shows a message; both then dismiss the popup.
     * The delay row has no listener, so it is never routed here.
     */
    private View.OnClickListener labelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_level1
                    || v.getId() == R.id.layout_level2) {
                TFRouterProxy.route("1-41-2").withBoolean("key_need_userlogin", true)
                        .navigation(context);
                try {
                    labelPopup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }  else if(v.getId() == R.id.layout_hsgt){
                MessageDialog.show(context, "页面待完善");
                try {
                    labelPopup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Clears the requester's cache for tag 0, the same tag refreshRelatedAh requests under.
     * marketRequest is created during construction, so it is set whenever this can be called on a
     * built view.
     */
    public void cancelRelatedAhRequest() {
        marketRequest.clearCache(0);
    }

    /**
     * Rows that refreshOverviewItems updates, in display order; buildOverviewItems clears and
     * refills it per market, and it stays empty until setStock runs with a non-null quote.
     */
    private ArrayList<LinearLayout> overviewItems = new ArrayList<>();

    /**
     * Builds the whole view tree immediately, so every view field is bound once construction
     * returns.
     */
    public TFStockHeadView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Rewrites every listed row from stockData. precise is recomputed before the empty check, so
     * it matches the current quote even when no rows are listed.
     */
    private void refreshOverviewItems() {
        if (stockData == null) {
            return;
        }

        // HK or US quotes format with 3 decimals, all others with 2; updateOverviewItem still
        // forces 2 for A-share quotes.
        if (MarketQuoteFormatter.isHkOrUsMarket(stockData.setCode)) {
            precise = 3;
        } else {
            precise = 2;
        }

        if (overviewItems.isEmpty()) {
            return;
        }
        for (int i = 0; i < overviewItems.size(); i++) {
            updateOverviewItem(stockData, precise, overviewItems.get(i));
        }
    }

    /**
     * Sets the rows inside the label popup from stockData: the level rows by permission and
     * market, then the connect row by the checks below.
     */
    private void updateLevelLabels() {

        if (stockData == null) {
            return;
        }

        // Decision order: permission plus HK stock or HK market shows level 2; permission plus US
        // index shows level 1; A-share hides all three; anything else shows delay. An HK quote
        // without permission reaches the A-share check and, failing it, shows delay.
        if (Level2LoginManager.getInstance().hasPermission(stockData.setCode)
                && (MarketQuoteFormatter.isHkStock(stockData.setCode) || MarketQuoteFormatter.isHkMarket(stockData.setCode))) {
            levelTwoLayout.setVisibility(View.VISIBLE);
            levelOneLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
        } else if (Level2LoginManager.getInstance().hasPermission(stockData.setCode)
                && MarketQuoteFormatter.isUsIndexMarket(stockData.setCode)) {
            levelOneLayout.setVisibility(View.VISIBLE);
            levelTwoLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
        } else if(MarketQuoteFormatter.isAShareMarket(stockData.setCode)){
            levelTwoLayout.setVisibility(View.GONE);
            levelOneLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
        }else{
            levelTwoLayout.setVisibility(View.GONE);
            levelOneLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.VISIBLE);
        }
        // Label priority: isSzConnect shows 深股通 and isShConnect shows 沪股通. Only after both fail
        // does the HsgtStockCache lookup choose between 沪港通, 深港通, both, or hiding the label.
        if (MarketQuoteFormatter.isSzConnect(context, stockData.setCode, stockData.code)) {
            hsgtLayout.setVisibility(View.VISIBLE);
            hsgtText.setText("深股通");
        } else {
            if (MarketQuoteFormatter.isShConnect(context, stockData.setCode, stockData.code)){
                hsgtLayout.setVisibility(View.VISIBLE);
                hsgtText.setText("沪股通");
            }else {
                boolean isHgt = HsgtStockCache.getInstance().isHgtStock(stockData);
                boolean isSgt = HsgtStockCache.getInstance().isSgtStock(stockData);
                if (isHgt && isSgt) {
                    hsgtLayout.setVisibility(View.VISIBLE);
                    hsgtText.setText("沪港通/深港通");
                } else if (isHgt) {
                    hsgtLayout.setVisibility(View.VISIBLE);
                    hsgtText.setText("沪港通");
                } else if (isSgt) {
                    hsgtLayout.setVisibility(View.VISIBLE);
                    hsgtText.setText("深港通");
                } else {
                    hsgtLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Queues updatePremium on the view's message queue, so the premium is drawn on the UI thread
     * whatever thread the caller runs on.
     */
    private void postRefreshPremium() {
        post(this::updatePremium);
    }

    /**
     * One-shot lookup of the related A/H stock for stockData. A real-time, non-empty reply binds
     * its first entry and then starts refreshRelatedAh; empty or non-real-time replies leave the
     * row as it is. bindStockData calls this on every full bind.
     */
    private void getRelatedAHStock() {
        if (stockData == null) {
            return;
        }

        MarketApi.fetchRelatedAhStock(getContext(), new RequestParams(stockData.setCode, stockData.code),
                new ResponseListener() {
                    @Override
                    public void onResponse(MarketResponse response) {
                        if (response.isRealtime()) {
                            List<UPMarketAHData> dataList = response.getAhList();
                            if (dataList == null || dataList.isEmpty()) {
                                return;
                            }

                            // Binding here does not change ahLayout's visibility; that is left to
                            // refreshRelatedAh, which also applies the login check.
                            applyAhData(dataList.get(0));
                            refreshRelatedAh();
                        }
                    }
                });
    }

    /**
     * This creates marketRequest, which refreshRelatedAh and cancelRelatedAhRequest need. It must run
     * after rootView is inflated.
     */
    private void initAhViews() {
        // Requester behind refreshRelatedAh and cancelRelatedAhRequest, constructed with 2000; it
        // exists from construction on.
        marketRequest = new MarketRequester(getContext(), 2000);

        ahLayout = rootView.findViewById(R.id.ah_layout);
        ahTypeText = rootView.findViewById(R.id.tv_stock_ah_type);
        ahPriceText = rootView.findViewById(R.id.tv_stock_ah_price);
        ahChangeValueText = rootView.findViewById(R.id.tv_stock_ah_changevalue);
        ahChangeRatioText = rootView.findViewById(R.id.tv_stock_ah_changeratio);
        ahPremiumText = rootView.findViewById(R.id.tv_stock_ah_premium);
        // Tapping the A/H row opens the related stock's detail through onClick.
        ahLayout.setOnClickListener(this);
    }

    /**
     * Builds the handicap popup from its own layout, full width and content height; the close
     * button inside TFStockHandicapView dismisses it.
     */
    private void initHandicapWindow() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_stock_handicap_window, null);
        handicapView = contentView.findViewById(R.id.stock_handicap_view);
        handicapView.setOnCloseClickListener(new TFStockHandicapView.CloseClickListener() {
            @Override
            public void onCloseClick() {
                if (handicapPopup != null) {
                    handicapPopup.dismiss();
                }
            }
        });
        handicapPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        handicapPopup.setAnimationStyle(R.style.stock_handicap_anim);
        handicapPopup.setFocusable(true);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        handicapPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        handicapPopup.setOutsideTouchable(true);
    }

    /**
     * Inflates the label popup and keeps references to its rows for updateLevelLabels. It must run
     * after the header is inflated, because the top anchor is looked up in this view.
     */
    private void initLabelWindow() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_stock_label_window, null);

        levelOneLayout = contentView.findViewById(R.id.layout_level1);
        levelTwoLayout = contentView.findViewById(R.id.layout_level2);
        levelOneLayout.setOnClickListener(labelClickListener);
        levelTwoLayout.setOnClickListener(labelClickListener);

        // The delay row gets no click listener, so tapping it does nothing.
        delayLayout = contentView.findViewById(R.id.layout_level_delay);
        hsgtLayout = contentView.findViewById(R.id.layout_hsgt);
        hsgtText = contentView.findViewById(R.id.tv_hsgt);
        labelPopup = new MaskPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        labelPopup.setAnimationStyle(R.style.stock_handicap_anim);
        labelPopup.setFocusable(true);
        labelPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        labelPopup.setOutsideTouchable(true);
        labelPopup.setCustomAnimationStyle(-1);
        labelPopup.setMaskColor(Color.parseColor("#a0000000"));
        // Old anchors are released before rl_top is set as the top anchor.
        labelPopup.releaseAnchors();
        labelPopup.setTopAnchor(findViewById(R.id.rl_top));
    }

    /**
     * Looks up the 7 groups and 21 rows in the inflated header, so it must run after inflation; a
     * missing id leaves a field null and the later casts and setText calls on it throw.
     */
    private void initOverviewViews() {
        overviewGroup1 = findViewById(R.id.stock_overview_layout1);
        overviewGroup2 = findViewById(R.id.stock_overview_layout2);
        overviewGroup3 = findViewById(R.id.stock_overview_layout3);
        overviewGroup4 = findViewById(R.id.stock_overview_layout4);
        overviewGroup5 = findViewById(R.id.stock_overview_layout5);
        overviewGroup6 = findViewById(R.id.stock_overview_layout6);
        overviewGroup7 = findViewById(R.id.stock_overview_layout7);
        overviewItem1 = findViewById(R.id.stock_overview_1);
        overviewItem2 = findViewById(R.id.stock_overview_2);
        overviewItem3 = findViewById(R.id.stock_overview_3);
        overviewItem4 = findViewById(R.id.stock_overview_4);
        overviewItem5 = findViewById(R.id.stock_overview_5);
        overviewItem6 = findViewById(R.id.stock_overview_6);
        overviewItem7 = findViewById(R.id.stock_overview_7);
        overviewItem8 = findViewById(R.id.stock_overview_8);
        overviewItem9 = findViewById(R.id.stock_overview_9);
        overviewItem10 = findViewById(R.id.stock_overview_10);
        overviewItem11 = findViewById(R.id.stock_overview_11);
        overviewItem12 = findViewById(R.id.stock_overview_12);
        overviewItem13 = findViewById(R.id.stock_overview_13);
        overviewItem14 = findViewById(R.id.stock_overview_14);
        overviewItem15 = findViewById(R.id.stock_overview_15);
        overviewItem16 = findViewById(R.id.stock_overview_16);
        overviewItem17 = findViewById(R.id.stock_overview_17);
        overviewItem18 = findViewById(R.id.stock_overview_18);
        overviewItem19 = findViewById(R.id.stock_overview_19);
        overviewItem20 = findViewById(R.id.stock_overview_20);
        overviewItem21 = findViewById(R.id.stock_overview_21);
    }

    /**
     * Construction order: EventBus registration, inflation, header fields, A/H views and
     * requester, saved expand state, overview rows, listeners, label popup, then the exchange rate
     * load. Every step that looks up views has to follow the inflation.
     */
    private void initViews() {
        // Guarded because EventBus throws when the same subscriber registers twice, and
        // onAttachedToWindow registers as well.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflating with this as root attaches the layout to this view and returns this, so
        // rootView.findViewById and findViewById search the same tree.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_stock_detail_head, this);

        priceText = rootView.findViewById(R.id.stock_price);
        changeValueText = rootView.findViewById(R.id.stock_change_value);
        changeRatioText = rootView.findViewById(R.id.stock_change_ratio);
        highPriceText = rootView.findViewById(R.id.stock_price_max);
        lowPriceText = rootView.findViewById(R.id.stock_price_min);
        openPriceText = rootView.findViewById(R.id.stock_open_price);
        closePriceText = rootView.findViewById(R.id.stock_close_price);
        dealAmountText = rootView.findViewById(R.id.stock_deal_amount);
        dealVolText = rootView.findViewById(R.id.stock_deal_vol);

        level2Icon = findViewById(R.id.iv_level2);
        hsgtIcon = findViewById(R.id.iv_hsgt);
        level2DelayIcon = findViewById(R.id.iv_level2_delay);
        tradeStatusText = rootView.findViewById(R.id.trade_status);

        initAhViews();
        handicapLayout = findViewById(R.id.stock_handicap_layout);

        moreLayout = findViewById(R.id.stock_more);
        handicapToggleIcon = findViewById(R.id.stock_handicap_open_close_iv);
        // Restores whether the detail block was last left open; the more button writes this key
        // back when toggled.
        if (AppSettings.getInstance().getBoolean("key_quote_detail_status")) {
            detailExpanded = true;
            moreLayout.setVisibility(View.VISIBLE);
            handicapToggleIcon.setImageResource(R.drawable.ic_detail_close);
        } else {
            detailExpanded = false;
            moreLayout.setVisibility(View.GONE);
            handicapToggleIcon.setImageResource(R.drawable.ic_detail_open);
        }
        moreOpenButton = findViewById(R.id.stock_more_open_btn);

        initOverviewViews();
        moreOpenButton.setOnClickListener(this);
        findViewById(R.id.rl_label).setOnClickListener(this);

        initLabelWindow();
        // Only an instance that sees a zero rate fetches it; once set, the static value serves
        // every later instance.
        if (exchangeRate == 0) {
            loadExchangeRate();
        }
    }

    /**
     * Applies one colour to price, change and change ratio; callers pass the colour for the sign
     * of changeValue.
     */
    private void setTextColor(int color) {
        priceText.setTextColor(color);
        changeValueText.setTextColor(color);
        changeRatioText.setTextColor(color);
    }

    /**
     * Same branch order as updateLevelLabels, for the small header icons: the level 2 image, the
     * level 1 image, nothing for A-share, otherwise the delay icon.
     */
    private void setVipLabelIcon(int setCode) {
        if (Level2LoginManager.getInstance().hasPermission(setCode)
                && (MarketQuoteFormatter.isHkStock(setCode) || MarketQuoteFormatter.isHkMarket(setCode))) {
            level2Icon.setImageResource(R.drawable.ic_small_level_2);
            level2Icon.setVisibility(View.VISIBLE);
            level2DelayIcon.setVisibility(View.GONE);
        } else if (Level2LoginManager.getInstance().hasPermission(setCode)
                && MarketQuoteFormatter.isUsIndexMarket(setCode)) {
            level2Icon.setImageResource(R.drawable.ic_small_level_1);
            level2Icon.setVisibility(View.VISIBLE);
            level2DelayIcon.setVisibility(View.GONE);
        } else if(MarketQuoteFormatter.isAShareMarket(setCode)){
            level2Icon.setVisibility(View.GONE);
            level2DelayIcon.setVisibility(View.GONE);
        } else{
            level2Icon.setVisibility(View.GONE);
            level2DelayIcon.setVisibility(View.VISIBLE);
            level2DelayIcon.setImageResource(R.drawable.ic_small_level_delay);
        }
    }

    /**
     * Chooses which overview rows show and titles them, keyed on category 5 first, then HK stock,
     * then A-share, else a six-row default. Titles are the contract with updateOverviewItem, which
     * matches them exactly, so a title changed here needs the same change there.
     */
    private void buildOverviewItems() {
        if (stockData == null) {
            return;
        }

        // Cleared first so rows from the previous stock are not refreshed for the new one.
        overviewItems.clear();
        if (MarketQuoteFormatter.isHkOrUsMarket(stockData.setCode)) {
            precise = 3;
        } else {
            precise = 2;
        }

        // Category 5 splits by market: A-share gets five rows in two groups, any other market
        // eleven rows in four groups.
        if (stockData.category == 5) {
            if (MarketQuoteFormatter.isAShareMarket(stockData.setCode)) {
                overviewGroup1.setVisibility(View.VISIBLE);
                overviewGroup2.setVisibility(View.VISIBLE);
                ((TextView) overviewItem1.findViewById(R.id.text_overview_item_title)).setText("振幅");
                ((TextView) overviewItem2.findViewById(R.id.text_overview_item_title)).setText("换手率");
                ((TextView) overviewItem3.findViewById(R.id.text_overview_item_title)).setText("平盘家数");
                ((TextView) overviewItem4.findViewById(R.id.text_overview_item_title)).setText("涨家数");
                ((TextView) overviewItem5.findViewById(R.id.text_overview_item_title)).setText("跌家数");
                ((TextView) overviewItem6.findViewById(R.id.text_overview_item_value)).setText("");

                // Row 6 had its value blanked above but is not listed, so refreshOverviewItems
                // never writes it; row 12 in the next branch and in the A-share branch, and row 21
                // in the HK branch, are handled the same way.
                overviewItems.add(overviewItem1);
                overviewItems.add(overviewItem2);
                overviewItems.add(overviewItem3);
                overviewItems.add(overviewItem4);
                overviewItems.add(overviewItem5);
            } else {
                overviewGroup1.setVisibility(View.VISIBLE);
                overviewGroup2.setVisibility(View.VISIBLE);
                overviewGroup3.setVisibility(View.VISIBLE);
                overviewGroup4.setVisibility(View.VISIBLE);
                ((TextView) overviewItem1.findViewById(R.id.text_overview_item_title)).setText("振幅");
                ((TextView) overviewItem2.findViewById(R.id.text_overview_item_title)).setText("换手率");
                ((TextView) overviewItem3.findViewById(R.id.text_overview_item_title)).setText("平盘家数");
                ((TextView) overviewItem4.findViewById(R.id.text_overview_item_title)).setText("52周最高");
                ((TextView) overviewItem5.findViewById(R.id.text_overview_item_title)).setText("委比");
                ((TextView) overviewItem6.findViewById(R.id.text_overview_item_title)).setText("委买手数");
                ((TextView) overviewItem7.findViewById(R.id.text_overview_item_title)).setText("52周最低");
                ((TextView) overviewItem8.findViewById(R.id.text_overview_item_title)).setText("委差");
                ((TextView) overviewItem9.findViewById(R.id.text_overview_item_title)).setText("委卖手数");
                ((TextView) overviewItem10.findViewById(R.id.text_overview_item_title)).setText("涨家数");
                ((TextView) overviewItem11.findViewById(R.id.text_overview_item_title)).setText("跌家数");
                ((TextView) overviewItem12.findViewById(R.id.text_overview_item_value)).setText("");

                overviewItems.add(overviewItem1);
                overviewItems.add(overviewItem2);
                overviewItems.add(overviewItem3);
                overviewItems.add(overviewItem4);
                overviewItems.add(overviewItem5);
                overviewItems.add(overviewItem6);
                overviewItems.add(overviewItem7);
                overviewItems.add(overviewItem8);
                overviewItems.add(overviewItem9);
                overviewItems.add(overviewItem10);
                overviewItems.add(overviewItem11);
            }

        } else if (MarketQuoteFormatter.isHkStock(stockData.setCode)) {

            // HK stocks use all seven groups and twenty listed rows.
            overviewGroup1.setVisibility(View.VISIBLE);
            overviewGroup2.setVisibility(View.VISIBLE);
            overviewGroup3.setVisibility(View.VISIBLE);
            overviewGroup4.setVisibility(View.VISIBLE);
            overviewGroup5.setVisibility(View.VISIBLE);
            overviewGroup6.setVisibility(View.VISIBLE);
            overviewGroup7.setVisibility(View.VISIBLE);
            ((TextView) overviewItem1.findViewById(R.id.text_overview_item_title)).setText("总市值");
            ((TextView) overviewItem2.findViewById(R.id.text_overview_item_title)).setText("流通值");
            ((TextView) overviewItem3.findViewById(R.id.text_overview_item_title)).setText("市净率");
            ((TextView) overviewItem4.findViewById(R.id.text_overview_item_title)).setText("总股本");
            ((TextView) overviewItem5.findViewById(R.id.text_overview_item_title)).setText("流通股");
            ((TextView) overviewItem6.findViewById(R.id.text_overview_item_title)).setText("市盈率TTM");
            ((TextView) overviewItem7.findViewById(R.id.text_overview_item_title)).setText("内盘");
            ((TextView) overviewItem8.findViewById(R.id.text_overview_item_title)).setText("振幅");
            ((TextView) overviewItem9.findViewById(R.id.text_overview_item_title)).setText("市盈率(静)");
            ((TextView) overviewItem10.findViewById(R.id.text_overview_item_title)).setText("外盘");
            ((TextView) overviewItem11.findViewById(R.id.text_overview_item_title)).setText("换手率");
            ((TextView) overviewItem12.findViewById(R.id.text_overview_item_title)).setText("每股净资产");
            ((TextView) overviewItem13.findViewById(R.id.text_overview_item_title)).setText("委比");
            ((TextView) overviewItem14.findViewById(R.id.text_overview_item_title)).setText("股息TTM");
            ((TextView) overviewItem15.findViewById(R.id.text_overview_item_title)).setText("股息LFY");
            ((TextView) overviewItem16.findViewById(R.id.text_overview_item_title)).setText("量比");
            ((TextView) overviewItem17.findViewById(R.id.text_overview_item_title)).setText("股息率TTM");
            ((TextView) overviewItem18.findViewById(R.id.text_overview_item_title)).setText("股息率LFY");
            ((TextView) overviewItem19.findViewById(R.id.text_overview_item_title)).setText("币种");
            ((TextView) overviewItem20.findViewById(R.id.text_overview_item_title)).setText("每手股数");
            ((TextView) overviewItem21.findViewById(R.id.text_overview_item_value)).setText("");

            overviewItems.add(overviewItem1);
            overviewItems.add(overviewItem2);
            overviewItems.add(overviewItem3);
            overviewItems.add(overviewItem4);
            overviewItems.add(overviewItem5);
            overviewItems.add(overviewItem6);
            overviewItems.add(overviewItem7);
            overviewItems.add(overviewItem8);
            overviewItems.add(overviewItem9);
            overviewItems.add(overviewItem10);
            overviewItems.add(overviewItem11);
            overviewItems.add(overviewItem12);
            overviewItems.add(overviewItem13);
            overviewItems.add(overviewItem14);
            overviewItems.add(overviewItem15);
            overviewItems.add(overviewItem16);
            overviewItems.add(overviewItem17);
            overviewItems.add(overviewItem18);
            overviewItems.add(overviewItem19);
            overviewItems.add(overviewItem20);

        } else if (MarketQuoteFormatter.isAShareMarket(stockData.setCode)) {

            // A-share quotes outside category 5 use four groups and eleven rows.
            overviewGroup1.setVisibility(View.VISIBLE);
            overviewGroup2.setVisibility(View.VISIBLE);
            overviewGroup3.setVisibility(View.VISIBLE);
            overviewGroup4.setVisibility(View.VISIBLE);
            ((TextView) overviewItem1.findViewById(R.id.text_overview_item_title)).setText("总市值");
            ((TextView) overviewItem2.findViewById(R.id.text_overview_item_title)).setText("流通值");
            ((TextView) overviewItem3.findViewById(R.id.text_overview_item_title)).setText("市盈率(静)");
            ((TextView) overviewItem4.findViewById(R.id.text_overview_item_title)).setText("总股本");
            ((TextView) overviewItem5.findViewById(R.id.text_overview_item_title)).setText("流通股");
            ((TextView) overviewItem6.findViewById(R.id.text_overview_item_title)).setText("换手率");
            ((TextView) overviewItem7.findViewById(R.id.text_overview_item_title)).setText("内盘");
            ((TextView) overviewItem8.findViewById(R.id.text_overview_item_title)).setText("委比");
            ((TextView) overviewItem9.findViewById(R.id.text_overview_item_title)).setText("币种");
            ((TextView) overviewItem10.findViewById(R.id.text_overview_item_title)).setText("外盘");
            ((TextView) overviewItem11.findViewById(R.id.text_overview_item_title)).setText("每手股数");
            ((TextView) overviewItem12.findViewById(R.id.text_overview_item_value)).setText("");

            overviewItems.add(overviewItem1);
            overviewItems.add(overviewItem2);
            overviewItems.add(overviewItem3);
            overviewItems.add(overviewItem4);
            overviewItems.add(overviewItem5);
            overviewItems.add(overviewItem6);
            overviewItems.add(overviewItem7);
            overviewItems.add(overviewItem8);
            overviewItems.add(overviewItem9);
            overviewItems.add(overviewItem10);
            overviewItems.add(overviewItem11);

        } else {

            // Fallback for other markets: six rows in the first two groups, with no value blanked.
            overviewGroup1.setVisibility(View.VISIBLE);
            overviewGroup2.setVisibility(View.VISIBLE);

            ((TextView) overviewItem1.findViewById(R.id.text_overview_item_title)).setText("内盘");
            ((TextView) overviewItem2.findViewById(R.id.text_overview_item_title)).setText("振幅");
            ((TextView) overviewItem3.findViewById(R.id.text_overview_item_title)).setText("币种");
            ((TextView) overviewItem4.findViewById(R.id.text_overview_item_title)).setText("外盘");
            ((TextView) overviewItem5.findViewById(R.id.text_overview_item_title)).setText("量比");
            ((TextView) overviewItem6.findViewById(R.id.text_overview_item_title)).setText("每手股数");

            overviewItems.add(overviewItem1);
            overviewItems.add(overviewItem2);
            overviewItems.add(overviewItem3);
            overviewItems.add(overviewItem4);
            overviewItems.add(overviewItem5);
            overviewItems.add(overviewItem6);

        }
    }

    /**
     * Colours only the value text of a row, not its title.
     */
    public void setItemColor(LinearLayout view, int color) {
        ((TextView) view.findViewById(R.id.text_overview_item_value)).setTextColor(color);
    }

    /**
     * values is the pair from splitAmountUnitDefault, number then unit, so it needs at least two
     * entries; market_hsstock_unit_text is appended after them.
     */
    public void setHkItemValue(LinearLayout view, String[] values) {
        ((TextView) view.findViewById(R.id.text_overview_item_value)).setText(values[0] + values[1] + getContext().getString(R.string.market_hsstock_unit_text));
    }

    /**
     * Number and unit with no trailing suffix, used for market values and for inside and outside
     * volume.
     */
    public void setItemValueWan(LinearLayout view, String[] values) {
        ((TextView) view.findViewById(R.id.text_overview_item_value)).setText(values[0] + values[1]);
    }

    /**
     * Number and unit followed by market_stock_unit_text.
     */
    public void setItemValueWithUnit(LinearLayout view, String[] values) {
        ((TextView) view.findViewById(R.id.text_overview_item_value)).setText(values[0] + values[1] + getContext().getString(R.string.market_stock_unit_text));
    }

    public void setItemText(LinearLayout view, String text) {
        ((TextView) view.findViewById(R.id.text_overview_item_value)).setText(text);
    }

    /**
     * Writes one row's value by matching its title text against a fixed set of names; a title with
     * no branch leaves the value untouched. Most fields show -- when zero. The precise argument is
     * replaced by 2 for A-share quotes, while the dividend and 10-day rows use the quote's own
     * precise instead.
     */
    public void updateOverviewItem(StockQuote stockQuote, int precise, LinearLayout item) {
        TextView valueText = item.findViewById(R.id.text_overview_item_value);
        // The title is read back from the TextView, so the row's text, not its position in the
        // list, decides which field it shows.
        String title = ((TextView) item.findViewById(R.id.text_overview_item_title)).getText().toString();
        if (MarketQuoteFormatter.isAShareMarket(stockQuote.setCode)) {
            precise = 2;
        }
        // 委卖手数 and 委买手数 read the changeValue and prevClosePrice of klineData.
        if (TextUtils.equals("昨收", title)) {
            //昨收
            setItemText(item, MarketQuoteFormatter.formatDoubleOrDash(stockQuote.yClosePrice, precise));
        } else if (TextUtils.equals("今开", title)) {
            //今开
            setItemText(item, MarketQuoteFormatter.formatDoubleOrDash(stockQuote.openPrice, precise));
            // Open, high and low are coloured by comparison with the previous close.
            setItemColor(item, MarketQuoteFormatter.getChangeColorAgainst(stockQuote.openPrice, stockQuote.yClosePrice));
        } else if (TextUtils.equals("最高", title)) {
            //最高
            setItemText(item, MarketQuoteFormatter.formatDoubleOrDash(stockQuote.highPrice, precise));
            setItemColor(item, MarketQuoteFormatter.getChangeColorAgainst(stockQuote.highPrice, stockQuote.yClosePrice));
        } else if (TextUtils.equals("最低", title)) {
            //最低
            setItemText(item, MarketQuoteFormatter.formatDoubleOrDash(stockQuote.lowPrice, precise));
            setItemColor(item, MarketQuoteFormatter.getChangeColorAgainst(stockQuote.lowPrice, stockQuote.yClosePrice));
        } else if (TextUtils.equals("振幅", title)) {
            //振幅
            setItemText(item, MarketQuoteFormatter.isZero(stockQuote.swingRatio) ? "--" : NumberFormatUtil.formatPercent(stockQuote.swingRatio));
        } else if (TextUtils.equals("换手率", title)) {
            //换手率
            if (0 == stockQuote.turnoverRate && (MarketQuoteFormatter.isHkOrUsMarket(stockQuote.setCode) || stockQuote.category == 5)) {
                // A zero turnover gives -- on either path: this test catches an exact zero for
                // HK/US or category 5, the isZero test below covers all other quotes.
                setItemText(item, "--");
            } else {
                setItemText(item, MarketQuoteFormatter.isZero(stockQuote.turnoverRate) ? "--" : NumberFormatUtil.formatPercent(stockQuote.turnoverRate));
            }
        } else if (TextUtils.equals("成交量", title)) {
            //成交量
            if (0 == stockQuote.dealVol && (MarketQuoteFormatter.isHkOrUsMarket(stockQuote.setCode) || stockQuote.category == 5)) {
                setItemText(item, "--");
            } else {
                if (MarketQuoteFormatter.isZero(stockQuote.dealVol)) {
                    setItemText(item, "--");
                } else {
                    // Category 5 A-share uses dealVol as is, other A-share quotes divide it by 100
                    // first, and both append the hsstock unit; non-A-share quotes append the stock
                    // unit. Example: dealVol 250000 on an A-share outside category 5 is split as
                    // 2500.0.
                    if (stockQuote.category == 5) {
                        if(MarketQuoteFormatter.isAShareMarket(stockQuote.setCode)){
                            String[] vol=CommonUtils.splitAmountUnitDefault(stockQuote.dealVol);
                            setHkItemValue(item, vol);
                        }else {
                           setItemValueWithUnit(item, CommonUtils.splitAmountUnitDefault(stockQuote.dealVol));
                        }
                    } else {
                        if(MarketQuoteFormatter.isAShareMarket(stockQuote.setCode)){
                            String[] values = CommonUtils.splitAmountUnitDefault(stockQuote.dealVol / 100.0);
                            setHkItemValue(item, values);
                        }else {
                            setItemValueWithUnit(item, CommonUtils.splitAmountUnitDefault(stockQuote.dealVol));
                        }
                    }
                }
            }
        } else if (TextUtils.equals("成交额", title)) {
            //成交额
            if (MarketQuoteFormatter.isZero(stockQuote.dealAmount)) {
                setItemText(item, "--");
            } else {
                // The amount is formatted with a Chinese unit and 2 decimals.
                setItemText(item, NumberFormatUtil.formatWithChineseUnit(stockQuote.dealAmount, 2, false));
            }
        } else if (TextUtils.equals("币种", title)) {
            //币种
            setItemText(item, MarketQuoteFormatter.getCurrencyName(getContext(), stockQuote.coinType));
        } else if (TextUtils.equals("量比", title)) {//量比
            setItemText(item, MarketQuoteFormatter.formatDoubleOrDash(stockQuote.volumeRatio, precise));
        } else if (TextUtils.equals("市盈率", title)) {//市盈率
            setItemText(item, MarketQuoteFormatter.isZero(stockQuote.peRatio) ? "--" : MarketQuoteFormatter.formatPeRatio(getContext(), stockQuote.peRatio));
        } else if (TextUtils.equals("市盈率TTM", title)) {//市盈率TTM
            setItemText(item, MarketQuoteFormatter.isZero(stockQuote.peRatioTTM) ? "--" : MarketQuoteFormatter.formatPeRatio(getContext(), stockQuote.peRatioTTM));
        } else if (TextUtils.equals("市盈率(静)", title)) {//市盈率(静)
            setItemText(item, MarketQuoteFormatter.isZero(stockQuote.peRatioStatic) ? "--" : MarketQuoteFormatter.formatPeRatio(getContext(), stockQuote.peRatioStatic));
        } else if (TextUtils.equals("市净率", title)) {//市净率
            setItemText(item, MarketQuoteFormatter.isZero(stockQuote.pbRatio) ? "--" : MarketQuoteFormatter.formatTwoDecimals(stockQuote.pbRatio));
        } else if (TextUtils.equals("每股净资产", title)) {//每股资产
            // Net value per share always uses 4 decimals, whatever precise is.
            setItemText(item, MarketQuoteFormatter.formatDoubleOrDash(stockQuote.netValue, 4));
        } else if (TextUtils.equals("内盘", title)) {//内盘
            // Inside volume is drawn in the fall colour and outside volume in the rise colour; a
            // zero falls back to -- in the normal colour.
            if (0 == stockQuote.insideVol) {
                setItemText(item, "--");
                setItemColor(item, MarketQuoteFormatter.getNormalColor());
            } else {
                setItemValueWan(item, CommonUtils.splitAmountUnitDefault(stockQuote.insideVol));
                setItemColor(item, MarketQuoteFormatter.getFallColor());
            }
        } else if (TextUtils.equals("外盘", title)) {//外盘
            if (0 == stockQuote.outsideVol) {
                setItemText(item, "--");
                setItemColor(item, MarketQuoteFormatter.getNormalColor());
            } else {
                setItemValueWan(item, CommonUtils.splitAmountUnitDefault(stockQuote.outsideVol));
                setItemColor(item, MarketQuoteFormatter.getRiseColor());
            }
        } else if (TextUtils.equals("毎手", title) || TextUtils.equals("每手股数", title)) {//每手股数
            //每手股数为0的时候显示--
            if (MarketQuoteFormatter.isUsIndexMarket(stockQuote.setCode)) {
                //显示1
                setItemText(item, "1" + getContext().getString(R.string.market_stock_unit_text));
            } else {
                // Outside US index quotes a lot size of 0 shows --; otherwise the size is split
                // and given the stock unit.
                if (0 == stockQuote.everyHand) {
                    setItemText(item, "--");
                } else {
                    setItemValueWithUnit(item, CommonUtils.splitAmountUnitDefault(stockQuote.everyHand));
                }
            }
        } else if (TextUtils.equals("委比", title)) {
            //委比
            MarketQuoteFormatter.bindBuySellRatio(getContext(), valueText, null, stockQuote.klineData);
        } else if (TextUtils.equals("委差", title)) {
            //委差
            MarketQuoteFormatter.bindBuySellRatio(getContext(), null, valueText, stockQuote.klineData);
        }else if (TextUtils.equals("52周最高", title)) {
            //52周最高
            setItemText(item, "--");
        }
        else if (TextUtils.equals("52周最低", title)) {
            //52周最低
            setItemText(item, "--");
        }
        else if (TextUtils.equals("委卖手数", title)) {
            //委卖手数
            if (stockQuote.klineData != null) {
                // With no klineData these two rows keep whatever value they had before.
                setItemText(item, MarketQuoteFormatter.formatDoubleOrDash(stockQuote.klineData.changeValue, precise));
            }
        } else if (TextUtils.equals("委买手数", title)) {
            //委买手数
            if (stockQuote.klineData != null) {
                setItemText(item, MarketQuoteFormatter.formatDoubleOrDash(stockQuote.klineData.prevClosePrice, precise));
            }
        } else if (TextUtils.equals("涨家数", title)) {
            // Starts as -- and is replaced by the count unless the guard below holds.
            String value = "--";
            //涨家数
            if (stockQuote.upCount <= 0 && (MarketQuoteFormatter.isHkOrUsMarket(stockQuote.setCode) || stockQuote.category == 5)) {
                // For HK/US or category 5 a count of 0 or less shows -- in the normal colour;
                // elsewhere the raw count shows in the rise colour, so an A-share quote with 0 up
                // shows 0. The down and flat rows test only for exactly 0.
                setItemColor(item, MarketQuoteFormatter.getNormalColor());
            } else {
                value = stockQuote.upCount + "";
                setItemColor(item, MarketQuoteFormatter.getRiseColor());
            }
            setItemText(item, value);
        } else if (TextUtils.equals("跌家数", title)) {
            //跌家数
            String value = "--";
            if (0 == stockQuote.downCount && (MarketQuoteFormatter.isHkOrUsMarket(stockQuote.setCode) || stockQuote.category == 5)) {
                setItemColor(item, MarketQuoteFormatter.getNormalColor());
            } else {
                value = stockQuote.downCount + "";
                setItemColor(item, MarketQuoteFormatter.getFallColor());
            }
            setItemText(item, value);
        } else if (TextUtils.equals("平盘家数", title)) {
            //平盘家数
            String value = "--";
            if (0 == stockQuote.flatCount && (MarketQuoteFormatter.isHkOrUsMarket(stockQuote.setCode) || stockQuote.category == 5)) {
                value = "--";
            } else {
                value = stockQuote.flatCount + "";
            }
            setItemText(item, value);
        } else if (TextUtils.equals("流通股", title)) {
            //流通股
            if (0 == stockQuote.circulationStocks) {
                setItemText(item, "--");
            } else {
                setItemValueWithUnit(item, CommonUtils.splitAmountUnitDefault(stockQuote.circulationStocks));
            }
        } else if (TextUtils.equals("总股本", title)) {
            //总股本
            if (0 == stockQuote.totalStocks) {
                setItemText(item, "--");
            } else {
                setItemValueWithUnit(item, CommonUtils.splitAmountUnitDefault(stockQuote.totalStocks));
            }
        } else if (TextUtils.equals("流通值", title)) {
            //流通值
            if (0 == stockQuote.circulationMarketValue) {
                setItemText(item, "--");
            } else {
                setItemValueWan(item, CommonUtils.splitAmountUnitDefault(stockQuote.circulationMarketValue));
            }
        } else if (TextUtils.equals("总市值", title)) {
            //总市值
            if (0 == stockQuote.totalMarketValue) {
                setItemText(item, "--");
            } else {
                setItemValueWan(item, CommonUtils.splitAmountUnitDefault(stockQuote.totalMarketValue));
            }
        } else if (TextUtils.equals("股息TTM", title)) {
            //股息TTM
            setItemText(item, MarketQuoteFormatter.formatDoubleOrDash(stockQuote.divideTTM, stockQuote.precise));
        } else if (TextUtils.equals("股息LFY", title)) {
            //股息LFY
            setItemText(item, MarketQuoteFormatter.formatDoubleOrDash(stockQuote.divideLFY, stockQuote.precise));
        } else if (TextUtils.equals("股息率TTM", title)) {
            //股息率TTM
            setItemText(item, NumberFormatUtil.formatPercent(stockQuote.divideRateTTM));
        } else if (TextUtils.equals("股息率LFY", title)) {
            //股息率LFY
            setItemText(item, NumberFormatUtil.formatPercent(stockQuote.divideRateLFY));
        } else if (TextUtils.equals("10天回报率", title)) {
            //10天回报率
            if (stockQuote.klineData == null) {
                setItemText(item, "--");
            } else {
                setItemText(item, MarketQuoteFormatter.formatDoubleOrDash(stockQuote.klineData.stdDeviation, stockQuote.precise));
            }
        }
    }

    /**
     * Starts the repeating related A/H request under tag 0. A real-time reply shows and binds the
     * first entry only when logged in and the list is non-empty; an empty list while logged in
     * hides the row and clears tag 0; logged out just hides the row. Non-real-time replies are
     * ignored, and without marketRequest or stockData nothing is requested.
     */
    public void refreshRelatedAh() {
        if (marketRequest == null || stockData == null) {
            return;
        }
        RequestParams params = new RequestParams(stockData.setCode, stockData.code);
        marketRequest.requestRelatedAhStock(0, params, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                if (response.isRealtime()) {
                    List<UPMarketAHData> dataList = response.getAhList();

                    // Login is checked on every reply, so logging out hides the row at the next
                    // refresh.
                    if (isLoggedIn()) {
                        if (dataList != null && !dataList.isEmpty()) {
                            ahLayout.setVisibility(VISIBLE);
                            applyAhData(dataList.get(0));
                        } else {
                            ahLayout.setVisibility(GONE);
                            marketRequest.clearCache(0);
                        }
                    } else {
                        ahLayout.setVisibility(GONE);
                    }
                }
            }
        });
    }

    /**
     * Puts the text for stockData.tradeStatus into the status view; does nothing before a quote is
     * set.
     */
    public void updateTradeStatus() {
        if (stockData == null) {
            return;
        }
        tradeStatusText.setText(MarketQuoteFormatter.getTradeStatusText(context, stockData.tradeStatus));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View view) {
        // The handicap popup drops down under contentLayout, and only once it has been created.
        if (view.getId() == R.id.stock_handicap_layout) {
            if(handicapPopup!=null){
                handicapPopup.showAsDropDown(findViewById(R.id.contentLayout));
            }
        } else if (view.getId() == R.id.rl_label) {
            // The label popup opens only if at least one of the three header icons is visible, so
            // a stock showing no icons gets no popup on tap.
            boolean isVip = false;
            if (level2Icon.getVisibility() == VISIBLE
                    || level2DelayIcon.getVisibility() == VISIBLE
                    || hsgtIcon.getVisibility() == VISIBLE) {
                isVip = true;
            }
            if (null != labelPopup && isVip) {
                labelPopup.showAsDropDown(findViewById(R.id.rl_top));
            }
        } else if (view.getId() == R.id.ah_layout) {
            if (ahItem != null) {
                // Only code and setCode are copied into a fresh quote, which the detail screen
                // receives under keys_stock.
                StockQuote stockQuote = new StockQuote();
                stockQuote.code = ahItem.code;
                stockQuote.setCode = ahItem.setCode;
                TFRouterProxy.route("talladex://quote/detail").withParcelable("keys_stock", stockQuote).navigation(context);
            }
        } else if (view.getId() == R.id.stock_more_open_btn) {
            // Collapsing or expanding writes the new state under key_quote_detail_status, so the
            // next view starts the same way, then detailExpanded is flipped to match.
            if (detailExpanded) {
                AppSettings.getInstance().setValue("key_quote_detail_status", "false");
                handicapToggleIcon.setImageResource(R.drawable.ic_detail_open);
                moreLayout.setVisibility(View.GONE);
            } else {
                handicapToggleIcon.setImageResource(R.drawable.ic_detail_close);
                moreLayout.setVisibility(View.VISIBLE);
                AppSettings.getInstance().setValue("key_quote_detail_status", "true");
            }
            detailExpanded = !detailExpanded;

        }
    }

    /**
     * Delivered on the main thread; any non-null level-2 state event re-runs the icon and label
     * choice for the current stock, since permission feeds both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receveL2State(L2StateEvent event) {
        if (event == null) {
            return;
        }
        if (stockData != null) {
            setVipLabelIcon(stockData.setCode);
            updateLevelLabels();
        }
    }

    /**
     * Registers again on re-attach, because onDetachedFromWindow unregisters.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregistering here stops event delivery while detached; a later attach registers again.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Inflation path with attributes; same setup as the context-only constructor.
     */
    public TFStockHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Applies a pushed quote: replaces stockData and redraws the headline, high, low, amount and
     * volume fields and the overview rows. Open and previous close are left alone, since only
     * bindStockData sets them, and no A/H lookup is started.
     */
    private void applyRealTimeQuote(StockQuote data) {
        if (data == null) {
            return;
        }
        // The pushed quote fully replaces stockData, so later overview refreshes and the premium
        // use its fields.
        stockData = data;
        updateTradeStatus();
        int color = MarketQuoteFormatter.getChangeColor(data.changeValue);
        priceText.setText(MarketQuoteFormatter.formatDoubleOrDash(data.nowPrice, data.precise));
        changeValueText.setText(FormatUtils.formatDecimal(data.changeValue, data.precise));
        changeRatioText.setText(MarketQuoteFormatter.formatChangeRatioOrDash(data.changeRatio, data.changeValue, data.nowPrice));

        highPriceText.setText(MarketQuoteFormatter.formatDoubleOrDash(stockData.highPrice, stockData.precise));
        int highColor = MarketQuoteFormatter.getChangeColorAgainst(stockData.highPrice, stockData.yClosePrice);
        // A zero high or low is shown in the normal colour instead of a comparison colour.
        highColor = stockData.highPrice == 0 ? MarketQuoteFormatter.getNormalColor() : highColor;
        highPriceText.setTextColor(highColor);

        int lowColor = MarketQuoteFormatter.getChangeColorAgainst(stockData.lowPrice, stockData.yClosePrice);
        lowColor = stockData.lowPrice == 0 ? MarketQuoteFormatter.getNormalColor() : lowColor;
        lowPriceText.setText(MarketQuoteFormatter.formatDoubleOrDash(stockData.lowPrice, stockData.precise));
        lowPriceText.setTextColor(lowColor);

        dealAmountText.setText(MarketQuoteFormatter.formatLargeAmount(stockData.dealAmount, stockData.precise, false));
        // Volume slot: category 5 A-share shows dealVol split with 手, category 5 non-HK quotes
        // show dealVol to 2 decimals with 股; outside category 5 A-share divides by 100 before
        // adding 手 (dealVol 123400 becomes 1234.0), others use 股.
        if (stockData.category == 5) {
            if(MarketQuoteFormatter.isAShareMarket(stockData.setCode)){
                String[] values=CommonUtils.splitAmountUnitDefault(stockData.dealVol);
                dealVolText.setText(values[0]+values[1]+"手");
            }else {
                if (MarketQuoteFormatter.isHkMarket(stockData.setCode)) {
                    // For category 5 HK stocks this slot shows the swing ratio as a percent. setStock
                    // relabels its field name to 振幅 for the same case.
                    dealVolText.setText(MarketQuoteFormatter.isZero(stockData.swingRatio)?"--":NumberFormatUtil.formatPercent(stockData.swingRatio));
                } else {
                    dealVolText.setText(MarketQuoteFormatter.formatLargeAmount(stockData.dealVol, 2, false)+"股");
                }
            }
        } else {
            if(MarketQuoteFormatter.isAShareMarket(stockData.setCode)){
                String[] values=CommonUtils.splitAmountUnitDefault(stockData.dealVol/100.0);
                dealVolText.setText(values[0]+values[1]+"手");
            }else {
                dealVolText.setText(MarketQuoteFormatter.formatLargeAmount(stockData.dealVol, 2, false)+"股");
            }
        }

        setTextColor(color);
        refreshOverviewItems();
        // The premium depends on nowPrice, so it is redrawn here only while the A/H row is
        // showing.
        if (ahLayout.getVisibility() == View.VISIBLE) {
            postRefreshPremium();
        }
    }

    /**
     * Computes how far the H price, converted with exchangeRate, sits above or below the A price,
     * as a percent of the A price. Needs both ahItem and stockData; otherwise nothing changes.
     */
    private void updatePremium() {
        if (ahItem != null && stockData != null) {
            //A股现价
            double aPrice = isAShare ? ahItem.nowPrice : stockData.nowPrice;
            //H股现价
            double hPrice = isAShare ? stockData.nowPrice : ahItem.nowPrice;

            // A zero A price, H price or rate shows -- in the normal colour; the A-price check
            // also keeps the division below from dividing by zero.
            if (0 == aPrice || 0 == hPrice || 0 == exchangeRate) {
                ahPremiumText.setText("--");
                int color = MarketQuoteFormatter.getNormalColor();
                ahPremiumText.setTextColor(color);
                return;
            }

            // Example: rate 0.9, H price 10, A price 8 gives (9 - 8) / 8 * 100 = 12.5, shown with
            // a leading + and coloured by getChangeColor for a positive value.
            double premium = (exchangeRate * hPrice - aPrice) / aPrice * 100;
            StringBuilder premiumText = new StringBuilder();
            // A + is prefixed only for positive values; a zero premium gets no sign.
            premiumText.append(premium > 0 ? "+" : "").append(MarketQuoteFormatter.formatDoubleOrDash(premium, 2)).append("%");
            ahPremiumText.setText(premiumText.toString());

            int color = MarketQuoteFormatter.getChangeColor(premium);
            ahPremiumText.setTextColor(color);
        }
    }

    /**
     * Posting defers binding to the UI thread, whatever thread delivers the fetchQuotes response.
     */
    private void postBindStock() {
        if (stockData == null) {
            return;
        }
        post(this::bindStockData);
    }

    /**
     * Full redraw of the header from stockData, run on the UI thread through postBindStock, and it
     * expects stockData to be non-null. Besides what applyRealTimeQuote draws it sets open and
     * previous close, then starts the related A/H lookup and refreshes the overview rows.
     */
    private void bindStockData() {
        updateTradeStatus();
        int color = MarketQuoteFormatter.getChangeColor(stockData.changeValue);
        priceText.setText(MarketQuoteFormatter.formatDoubleOrDash(stockData.nowPrice, stockData.precise));
        changeValueText.setText(FormatUtils.formatDecimal(stockData.changeValue, stockData.precise));
        changeRatioText.setText(MarketQuoteFormatter.formatChangeRatioOrDash(stockData.changeRatio, stockData.changeValue, stockData.nowPrice));

        // The high price uses stockData.precise, like the other prices in this method.
        highPriceText.setText(MarketQuoteFormatter.formatDoubleOrDash(stockData.highPrice, stockData.precise));
        int highColor = MarketQuoteFormatter.getChangeColorAgainst(stockData.highPrice, stockData.yClosePrice);
        highColor = stockData.highPrice == 0 ? MarketQuoteFormatter.getNormalColor() : highColor;
        highPriceText.setTextColor(highColor);

        int lowColor = MarketQuoteFormatter.getChangeColorAgainst(stockData.lowPrice, stockData.yClosePrice);
        lowColor = stockData.lowPrice == 0 ? MarketQuoteFormatter.getNormalColor() : lowColor;
        lowPriceText.setText(MarketQuoteFormatter.formatDoubleOrDash(stockData.lowPrice, stockData.precise));
        lowPriceText.setTextColor(lowColor);

        openPriceText.setText(MarketQuoteFormatter.formatDoubleOrDash(stockData.openPrice, stockData.precise));
        // Previous close goes through FormatUtils.formatDecimal rather than the dash formatter
        // used for open.
        closePriceText.setText(FormatUtils.formatDecimal(stockData.yClosePrice, stockData.precise));

        dealAmountText.setText(MarketQuoteFormatter.formatLargeAmount(stockData.dealAmount, stockData.precise, false));
        if (stockData.category == 5) {
            if(MarketQuoteFormatter.isAShareMarket(stockData.setCode)){
                String[] values=CommonUtils.splitAmountUnitDefault(stockData.dealVol);
                dealVolText.setText(values[0]+values[1]+"手");
            }else {
                if (MarketQuoteFormatter.isHkMarket(stockData.setCode)) {
                    dealVolText.setText(MarketQuoteFormatter.isZero(stockData.swingRatio)?"--":NumberFormatUtil.formatPercent(stockData.swingRatio));
                } else {
                    dealVolText.setText(MarketQuoteFormatter.formatLargeAmount(stockData.dealVol, 2, false)+"股");
                }
            }
        } else {
            if(MarketQuoteFormatter.isAShareMarket(stockData.setCode)){
                String[] values=CommonUtils.splitAmountUnitDefault(stockData.dealVol/100.0);
                dealVolText.setText(values[0]+values[1]+"手");
            }else {
                dealVolText.setText(MarketQuoteFormatter.formatLargeAmount(stockData.dealVol, 2, false)+"股");
            }
        }

        setTextColor(color);
        // Each full bind starts a new A/H lookup for the current stock.
        getRelatedAHStock();
        refreshOverviewItems();
    }

    /**
     * Callable from any thread: the quote is applied on the UI thread through post.
     */
    public void setRealTimeData(StockQuote data) {
        post(() -> applyRealTimeQuote(data));
    }

    /**
     * A null quote clears stockData and stops. Otherwise the rows, labels and icons are built from
     * the passed quote, and a fetchQuotes request then replaces stockData and rebinds.
     */
    public void setStock(StockQuote data) {
        stockData = data;
        // Captured before the null check, so even setStock(null) makes pending replies stale.
        final int requestSeq = ++stockRequestSeq;
        if (stockData == null) {
            return;
        }

        // Rows are built from the quote passed in, before the fresh quote arrives, so their titles
        // depend on its category and setCode.
        buildOverviewItems();

        // For category 5 HK quotes the handicap click is cleared and the second deal field is
        // relabelled 振幅, matching the swing ratio the volume slot shows; other category 5 quotes
        // label it 成交量. Outside category 5 the label is not changed here.
        if (stockData.category == 5) {
            if (MarketQuoteFormatter.isHkMarket(stockData.setCode)) {
                handicapLayout.setOnClickListener(null);
                TextView tView = findViewById(R.id.deal_second_field_name);
                tView.setText("振幅");
            } else {
                TextView tView = findViewById(R.id.deal_second_field_name);
                tView.setText("成交量");
            }
        }

        // Icons and popup labels are chosen from the passed quote's setCode; receveL2State redoes
        // them when permission changes.
        setVipLabelIcon(stockData.setCode);
        updateHsgtIcon();
        updateLevelLabels();

        // The reply may arrive on any thread; postBindStock moves the bind to the UI thread.
        MarketApi.fetchQuotes(context, new RequestParams(stockData.setCode, stockData.code), new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                if (requestSeq == stockRequestSeq && response.isRealtime() && response.getFirstItem() != null) {
                    // The first item of the response replaces the quote passed to setStock. Only
                    // real-time responses with an item, to the latest setStock, are applied.
                    stockData = response.getFirstItem();
                    postBindStock();
                }
            }
        });
    }

}
