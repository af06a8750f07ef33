/*
 * Shows a stock's money flow split into four order-size tiers of inflow and outflow, as amounts,
 * percentages, horizontal bars and a pie, with an intraday chart or a multi-day history chart
 * swapped into one container. Building the view inflates the layout, wires the views and places
 * the intraday chart. Fetching waits until setStock has stored a stock and both bar tracks have
 * been measured; the layout listeners then call loadData. loadData picks a data source by market
 * and sends tier totals through applyFlowData to the bars and pie, while series data fills the
 * shared TFMoneyInfo and goes on to the intraday chart.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.DateUtil;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.model.TFMoneyInfo;
import com.talladex.quote.usstockinfo.UsStockInfoApi;
import com.talladex.quote.usstockinfo.model.TFUsFundDistribution;
import com.talladex.quote.usstockinfo.model.TFUsFundDistributionResponse;
import com.talladex.quote.usstockinfo.model.TFUsRealTimeFundResponse;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.data.UPMarketMoneyFlowData;

public class TFStockMoneyView extends LinearLayout {
    /**
     * Stored by setStock; while it is null, loadData returns without fetching.
     */
    private StockQuote stock;
    /**
     * Rebuilt from the stock on each setStock; both branches of loadData fill it through initData
     * before handing it to flowView.
     */
    private TFMoneyInfo moneyInfo;

    private TextView superInText;
    private TextView superOutText;
    private TextView bigInText;
    private TextView bigOutText;
    private TextView midInText;
    private TextView midOutText;
    private TextView smallInText;
    private TextView smallOutText;

    private TextView moneyInTotal;
    private TextView moneyOutTotal;

    private View superInBar;
    private View superOutBar;
    private View bigInBar;
    private View bigOutBar;
    private View midInBar;
    private View midOutBar;
    private View smallInBar;
    private View smallOutBar;

    private TextView superInPercent;
    private TextView superOutPercent;
    private TextView bigInPercent;
    private TextView bigOutPercent;
    private TextView midInPercent;
    private TextView midOutPercent;
    private TextView smallInPercent;
    private TextView smallOutPercent;

    private TextView updateTime;

    /**
     * Measured pixel widths of the in and out bar tracks, which bar widths scale against; a value
     * of 0 means not yet measured and makes loadData return early.
     */
    private int inTrackWidth;
    private int outTrackWidth;

    private LinearLayout superProgressLayout ;
    private RelativeLayout superInLayout ;
    private RelativeLayout superOutLayout ;

    private RelativeLayout superInProgressLayout;
    private LinearLayout superOutProgressLayout;

    /**
     * Delegates to the two-argument constructor, which stores the context and runs initViews.
     */
    public TFStockMoneyView(Context context) {
        this(context, null);
    }

    private TFStockMoneyPieView pieView;
    private View rootView;

    private LinearLayout contentLayout;

    private void initViews() {
        // Needs the context field, which the two-argument constructor assigns just before calling
        // initViews.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_stock_money, this);
        contentLayout = rootView.findViewById(R.id.content_layout);

        pieView = rootView.findViewById(R.id.money_pieview);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        loadingView = rootView.findViewById(R.id.loading_view);

        superInProgressLayout = rootView.findViewById(R.id.layout_progress_super_in);
        superOutProgressLayout = rootView.findViewById(R.id.layout_progress_super_out);

        superInBar = findViewById(R.id.progress_super_in);
        superOutBar = findViewById(R.id.progress_super_out);
        bigInBar = findViewById(R.id.progress_big_in);
        bigOutBar = findViewById(R.id.progress_big_out);
        midInBar = findViewById(R.id.progress_mid_in);
        midOutBar = findViewById(R.id.progress_mid_out);
        smallInBar = findViewById(R.id.progress_small_in);
        smallOutBar = findViewById(R.id.progress_small_out);

        superInText = findViewById(R.id.tv_super_in);
        superOutText = findViewById(R.id.tv_super_out);
        bigInText = findViewById(R.id.tv_big_in);
        bigOutText = findViewById(R.id.tv_big_out);
        midInText = findViewById(R.id.tv_mid_in);
        midOutText = findViewById(R.id.tv_mid_out);
        smallInText = findViewById(R.id.tv_small_in);
        smallOutText = findViewById(R.id.tv_small_out);

        superInPercent = findViewById(R.id.super_in_tv);
        superOutPercent = findViewById(R.id.super_out_tv);
        bigInPercent = findViewById(R.id.big_in_tv);
        bigOutPercent = findViewById(R.id.big_out_tv);
        midInPercent = findViewById(R.id.mid_in_tv);
        midOutPercent = findViewById(R.id.mid_out_tv);
        smallInPercent = findViewById(R.id.small_in_tv);
        smallOutPercent = findViewById(R.id.small_out_tv);

        moneyInTotal = findViewById(R.id.money_in_tv);
        moneyOutTotal = findViewById(R.id.money_out_tv);
        moneyUnit = findViewById(R.id.money_unit);
        moneyFlowUnit = findViewById(R.id.money_flow_unit);
        updateTime = findViewById(R.id.money_update_time);

        superProgressLayout = findViewById(R.id.progress_super_layout);
        superInLayout = findViewById(R.id.super_in_layout);
        superOutLayout = findViewById(R.id.super_out_layout);

        historyButton = findViewById(R.id.money_his);
        historyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Postcard postcard = TFRouterProxy.route("1-41-17");
                // Passes whatever stock setStock last stored, under the key "keys_stock".
                postcard.withParcelable("keys_stock", stock);
                TFRouterProxy.navigation(context, "1-41-17", postcard);
            }
        });

        historyGroup = findViewById(R.id.his_group);
        todayRadio = findViewById(R.id.money_today_rb);
        fiveDayRadio = findViewById(R.id.money_five_rb);
        twentyDayRadio = findViewById(R.id.money_twenty_rb);
        sixtyDayRadio = findViewById(R.id.money_sixty_rb);

        historyGroup.setOnCheckedChangeListener(new RangeCheckListener());

        flowContainer = findViewById(R.id.container);
        // Places the intraday flowView in the container now, so it already exists when loadData's
        // series callbacks call flowView.setMoneyInfo.
        showPeriod(0);

        // Records the in-track width and removes itself once that width is positive. Every pass
        // calls loadData(false), which does nothing until a stock is set and both widths are
        // nonzero; dataRequested then stops repeat fetches.
        superInProgressLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                inTrackWidth = superInProgressLayout.getWidth();
                if (inTrackWidth > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        superInProgressLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        superInProgressLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
                loadData(false);
            }
        });

        // Same as above for the out-bars, whose widths scale by outTrackWidth.
        superOutProgressLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                outTrackWidth = superOutProgressLayout.getWidth();
                if (outTrackWidth > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        superInProgressLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        superInProgressLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
                loadData(false);
            }
        });
    }

    private LinearLayout historyButton;
    private RadioGroup historyGroup;
    private RadioButton todayRadio;
    private RadioButton fiveDayRadio;
    private RadioButton twentyDayRadio;
    private RadioButton sixtyDayRadio;

    private TextView moneyUnit;
    private TextView moneyFlowUnit;

    private TFStockMoneyFlowView flowView;
    private FrameLayout flowContainer;
    private USHistoryFlowView historyView;

    private RelativeLayout loadingView;
    private RelativeLayout emptyLayout;

    /**
     * Maps each range button to a showPeriod index: today 0, five days 1, twenty days 2, sixty
     * days 3. Each branch acts only if the matching button reports itself checked.
     */
    private class RangeCheckListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.money_today_rb) { // 当日
                if (todayRadio.isChecked()) {
                    showPeriod(0);
                }
            } else if (checkedId == R.id.money_five_rb) { // 5日
                if (fiveDayRadio.isChecked()) {
                    showPeriod(1);
                }

            } else if (checkedId == R.id.money_twenty_rb) { // 20日
                if (twentyDayRadio.isChecked()) {
                    showPeriod(2);
                }

            } else if (checkedId == R.id.money_sixty_rb) { // 60日
                if (sixtyDayRadio.isChecked()) {
                    showPeriod(3);
                }
            }
        }
    }

    /**
     * Clears the container so it holds one child at a time. Period 0 shows the intraday flowView,
     * inflated once and reused. Periods 1 to 3 share one historyView and reload it with that
     * period's index. Any other value matches no case and leaves the container as it is.
     */
    private void showPeriod(int period) {
        switch (period) {
            case 0:
                flowContainer.removeAllViews();
                if (flowView == null) {
                    flowView = (TFStockMoneyFlowView) LayoutInflater.from(context).inflate(R.layout.view_money_flow, flowContainer, false);
                }
                flowContainer.addView(flowView);
                break;

            case 1:
                flowContainer.removeAllViews();
                if (historyView == null) {
                    historyView = new USHistoryFlowView(context);
                    // The stock is handed over when historyView is created; a later setStock hands
                    // the new stock to the existing historyView.
                    historyView.setStock(stock);
                }
                historyView.loadHistory(1);
                flowContainer.addView(historyView);
                break;
            case 2:
                flowContainer.removeAllViews();
                if (historyView == null) {
                    historyView = new USHistoryFlowView(context);
                    historyView.setStock(stock);
                }
                historyView.loadHistory(2);
                flowContainer.addView(historyView);
                break;
            case 3:
                flowContainer.removeAllViews();
                if (historyView == null) {
                    historyView = new USHistoryFlowView(context);
                    historyView.setStock(stock);
                }
                historyView.loadHistory(3);
                flowContainer.addView(historyView);
                break;
        }
    }

    /**
     * Shows the loading overlay, which only the money-flow callbacks in loadData hide. setStock
     * does not fetch, and it does not clear dataRequested, so after the first load a new stock is
     * fetched only through loadData(true). For HK stocks the history entry and range buttons are
     * hidden and the title text changes.
     */
    public void setStock(StockQuote stock) {
        this.stock = stock;

        loadingView.setVisibility(VISIBLE);

        moneyInfo = new TFMoneyInfo(this.stock);
        if (historyView != null) {
            historyView.setStock(this.stock);
        }
        if (MarketQuoteFormatter.isHkStock(this.stock.setCode)) {
            historyButton.setVisibility(GONE);
            findViewById(R.id.his_group_layout).setVisibility(GONE);
            ((TextView) findViewById(R.id.title)).setText("全天资金流向趋势");
        } else {
            historyButton.setVisibility(VISIBLE);
            findViewById(R.id.his_group_layout).setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.title)).setText("资金流向趋势");
        }
    }

    /**
     * Sets each bar's width from its tier's share of the largest value on its own side, and sets
     * each percentage from the tier's share of all money in and out. Returns without changes when
     * calcMaxValues gives null.
     */
    private void renderMoneyFlow(UPMarketMoneyFlowData data) {
        double[] maxValues = calcMaxValues(data);
        if (maxValues == null) {
            return;
        }
        double maxInMoney = maxValues[0];
        // Adds 10% headroom so the largest bar fills about 91% of its track (1 / 1.1). For
        // example, a largest inflow of 100 becomes 110.
        maxInMoney = maxInMoney + maxInMoney * 0.1;
        double maxOutMoney = maxValues[1];
        maxOutMoney = maxOutMoney + maxOutMoney * 0.1;

        double totalIn = data.superIn + data.bigIn + data.midIn + data.smallIn;
        double totalOut = data.superOut + data.bigOut + data.midOut + data.smallOut;

        // Worked example: inTrackWidth 300, superIn 50, maxInMoney 110 gives (int)(15000 / 110) =
        // 136 px. If every inflow is 0, maxInMoney is 0, 0/0 gives NaN, and the int cast turns it
        // into a width of 0.
        int width = (int) (inTrackWidth * data.superIn / maxInMoney);
        RelativeLayout.LayoutParams superInParams = new RelativeLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        // In-bars use RelativeLayout params pinned to the right edge, so they grow leftward.
        // Out-bars use LinearLayout params and grow from the left.
        superInParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        superInBar.setLayoutParams(superInParams);
        superInText.setText(NumberFormatUtil.formatWithChineseUnit(data.superIn, 2, false));
        // The denominator is in plus out, so the eight percentages together add up to 1. For
        // example, superIn 50 with totals of 200 in and 200 out gives 50 / 400 = 0.125.
        superInPercent.setText(NumberFormatUtil.formatPercent(data.superIn / (totalIn + totalOut)));

        width = (int) (outTrackWidth * data.superOut / maxOutMoney);
        LinearLayout.LayoutParams superOutParams = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        superOutBar.setLayoutParams(superOutParams);
        superOutText.setText(NumberFormatUtil.formatWithChineseUnit(data.superOut, 2, false));
        superOutPercent.setText(NumberFormatUtil.formatPercent(data.superOut / (totalIn + totalOut)));

        width = (int) (inTrackWidth * data.bigIn / maxInMoney);
        RelativeLayout.LayoutParams bigInParams = new RelativeLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        bigInParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        bigInBar.setLayoutParams(bigInParams);
        bigInText.setText(NumberFormatUtil.formatWithChineseUnit(data.bigIn, 2, false));
        bigInPercent.setText(NumberFormatUtil.formatPercent(data.bigIn / (totalIn + totalOut)));

        width = (int) (outTrackWidth * data.bigOut / maxOutMoney);
        LinearLayout.LayoutParams bigOutParams = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        bigOutBar.setLayoutParams(bigOutParams);
        bigOutText.setText(NumberFormatUtil.formatWithChineseUnit(data.bigOut, 2, false));
        bigOutPercent.setText(NumberFormatUtil.formatPercent(data.bigOut / (totalIn + totalOut)));

        width = (int) (inTrackWidth * data.midIn / maxInMoney);
        RelativeLayout.LayoutParams midInParams = new RelativeLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        midInParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        midInBar.setLayoutParams(midInParams);
        midInText.setText(NumberFormatUtil.formatWithChineseUnit(data.midIn, 2, false));
        midInPercent.setText(NumberFormatUtil.formatPercent(data.midIn / (totalIn + totalOut)));

        width = (int) (outTrackWidth * data.midOut / maxOutMoney);
        LinearLayout.LayoutParams midOutParams = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        midOutBar.setLayoutParams(midOutParams);
        midOutText.setText(NumberFormatUtil.formatWithChineseUnit(data.midOut, 2, false));
        midOutPercent.setText(NumberFormatUtil.formatPercent(data.midOut / (totalIn + totalOut)));

        width = (int) (inTrackWidth * data.smallIn / maxInMoney);
        RelativeLayout.LayoutParams smallInParams = new RelativeLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        smallInParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        smallInBar.setLayoutParams(smallInParams);
        smallInText.setText(NumberFormatUtil.formatWithChineseUnit(data.smallIn, 2, false));
        smallInPercent.setText(NumberFormatUtil.formatPercent(data.smallIn / (totalIn + totalOut)));

        width = (int) (outTrackWidth * data.smallOut / maxOutMoney);
        LinearLayout.LayoutParams smallOutParams = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        smallOutBar.setLayoutParams(smallOutParams);
        smallOutText.setText(NumberFormatUtil.formatWithChineseUnit(data.smallOut, 2, false));
        smallOutPercent.setText(NumberFormatUtil.formatPercent(data.smallOut / (totalIn + totalOut)));

        // Totals are the plain sums of the four tiers on each side, formatted like the tier
        // amounts to 2 decimals.
        moneyInTotal.setText(NumberFormatUtil.formatWithChineseUnit(totalIn, 2, false));
        moneyOutTotal.setText(NumberFormatUtil.formatWithChineseUnit(totalOut, 2, false));
    }

    /**
     * Returns {largest inflow, largest outflow} across the super, big, mid and small tiers, or
     * null for null data. The running maximum starts at -Double.MAX_VALUE, so all-negative tiers
     * still give their true maximum. For example, inflows 50, 30, 20 and 10 give 50.
     */
    public double[] calcMaxValues(UPMarketMoneyFlowData data) {
        if (data == null) {
            return null;
        }
        double maxDoubleIn = -Double.MAX_VALUE;
        double maxDoubleOut = -Double.MAX_VALUE;
        double[] maxValues = new double[2];

        maxDoubleIn = Math.max(maxDoubleIn, data.superIn);
        maxDoubleOut = Math.max(maxDoubleOut, data.superOut);

        maxDoubleIn = Math.max(maxDoubleIn, data.bigIn);
        maxDoubleOut = Math.max(maxDoubleOut, data.bigOut);

        maxDoubleIn = Math.max(maxDoubleIn, data.midIn);
        maxDoubleOut = Math.max(maxDoubleOut, data.midOut);

        maxDoubleIn = Math.max(maxDoubleIn, data.smallIn);
        maxDoubleOut = Math.max(maxDoubleOut, data.smallOut);

        maxValues[0] = maxDoubleIn;
        maxValues[1] = maxDoubleOut;

        return maxValues;
    }

    /**
     * Set by the first loadData call that gets past its guards. Later calls with refresh false
     * return at once, and calls with refresh true fetch again.
     */
    private boolean dataRequested = false;

    /**
     * Guards run in order: a stock must be set, both track widths must be measured, and then
     * either refresh must be true or no request must have been made yet.
     */
    public void loadData(boolean refresh) {
        if (stock == null) {
            return;
        }
        if (inTrackWidth == 0 || outTrackWidth == 0) {
            return;
        }
        if (dataRequested && !refresh) {
            return;
        } else {
            dataRequested = true;
        }
        if (MarketQuoteFormatter.isUsIndexMarket(stock.setCode)) {
            // A non-null distribution response hides the loading overlay and is turned into tier
            // totals. A failure only hides the overlay. A null success response leaves the overlay
            // showing.
            UsStockInfoApi.fetchFundDistribution(context, stock.code, new ResponseCallback<TFUsFundDistributionResponse>() {
                @Override
                public void onSuccess(TFUsFundDistributionResponse response) {
                    if (response != null) {
                        loadingView.setVisibility(GONE);
                        handleUsFundDistribution(response);
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    loadingView.setVisibility(GONE);
                }
            });
            UsStockInfoApi.fetchRealTimeFund(context, stock.code, new ResponseCallback<TFUsRealTimeFundResponse>() {
                @Override
                public void onSuccess(TFUsRealTimeFundResponse response) {
                    // initData returns a start position that flowView receives with the filled
                    // model. The chart is updated only when the model holds at least one item.
                    int startPos = moneyInfo.initData(response.getList());
                    if (moneyInfo.getItems() != null && !moneyInfo.getItems().isEmpty()) {
                        flowView.setMoneyInfo(moneyInfo, startPos);
                    }
                }

                @Override
                public void onFailure(String errorMessage) {

                }
            });
            // The time shown is the moment the requests are sent, not when a response arrives.
            updateTime.setText(DateUtil.formatNow("yyyy/MM/dd HH:mm"));
        } else {
            RequestParams requestParams1 = new RequestParams(stock.setCode, stock.code);
            requestParams1.setSingleId(1);
            // Tier totals for markets other than US indexes. A non-realtime response shows the
            // empty state instead of the bars.
            MarketApi.fetchMoneyFlow(getContext(), requestParams1, new ResponseListener() {
                @Override
                public void onResponse(MarketResponse response) {
                    loadingView.setVisibility(GONE);
                    if (response.isRealtime()) {
                        applyFlowData(response.getMoneyFlow());
                    } else {
                        contentLayout.setVisibility(GONE);
                        emptyLayout.setVisibility(VISIBLE);
                    }
                }
            });

            RequestParams requestParams2 = new RequestParams(stock.setCode, stock.code);
            // A second request, with count 500, fills moneyInfo for the intraday chart. Its
            // responses are used only when they are realtime.
            requestParams2.setSingleId(100);
            requestParams2.setCount(500);
            MarketApi.fetchStockDdz(context, requestParams2, new ResponseListener() {
                @Override
                public void onResponse(MarketResponse response) {
                    if (response.isRealtime()) {
                        int startPos = moneyInfo.initData(response.getDdeList());
                        if (moneyInfo.getItems() != null && !moneyInfo.getItems().isEmpty()) {
                            flowView.setMoneyInfo(moneyInfo, startPos);
                        }
                    }
                }
            });
        }
        updateTime.setText(DateUtil.formatNow("yyyy/MM/dd HH:mm"));

    }

    /**
     * Builds tier totals by matching each entry's exact range label "小", "中" or "大" to the small,
     * mid or big fields, with buy as inflow and sell as outflow. A later entry with the same label
     * overwrites an earlier one. No label is matched to the super tier. A null or empty list
     * passes null on, which shows the empty state.
     */
    private void handleUsFundDistribution(TFUsFundDistributionResponse response) {
        UPMarketMoneyFlowData data = null;
        if (response.getList() != null && !response.getList().isEmpty()) {
            data = new UPMarketMoneyFlowData();
            for (int x = 0; x < response.getList().size(); x++) {
                TFUsFundDistribution dis = response.getList().get(x);
                if (dis.getValueRange().equals("小")) {
                    data.smallIn = dis.getBuyValue();
                    data.smallOut = dis.getSellValue();
                }
                if (dis.getValueRange().equals("中")) {
                    data.midIn = dis.getBuyValue();
                    data.midOut = dis.getSellValue();
                }
                if (dis.getValueRange().equals("大")) {
                    data.bigIn = dis.getBuyValue();
                    data.bigOut = dis.getSellValue();
                }
            }
        }
        applyFlowData(data);
    }

    /**
     * Assigned in the two-argument constructor before initViews, which uses it for inflating and
     * navigation.
     */
    private Context context;

    public TFStockMoneyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void release() {
    }

    /**
     * For US index markets the super-tier rows and bar are hidden. Null data or data whose eight
     * values are all zero per MarketQuoteFormatter.isZero swaps in the empty layout. Anything else
     * shows the content and feeds the same data to the bars and the pie.
     */
    private void applyFlowData(UPMarketMoneyFlowData data) {
        // 过滤掉超大单
        if (stock != null && MarketQuoteFormatter.isUsIndexMarket(stock.setCode)) {
            superInLayout.setVisibility(GONE);
            superOutLayout.setVisibility(GONE);
            superProgressLayout.setVisibility(GONE);
        } else {
            superInLayout.setVisibility(VISIBLE);
            superOutLayout.setVisibility(VISIBLE);
            superProgressLayout.setVisibility(VISIBLE);
        }
        if (data == null || MarketQuoteFormatter.isZero(data.superIn, data.superOut,
                data.bigIn, data.bigOut,
                data.midIn, data.midOut,
                data.smallIn, data.smallOut)) {
            contentLayout.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
        } else {
            emptyLayout.setVisibility(GONE);
            contentLayout.setVisibility(VISIBLE);
            renderMoneyFlow(data);
            pieView.setData(data);
        }
    }
}
