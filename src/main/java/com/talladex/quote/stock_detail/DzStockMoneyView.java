/*
 * Shows today's capital flow for one stock: buy and sell amounts for four order-size tiers, drawn
 * as horizontal bars, amount labels, percentage labels, buy and sell totals and a pie chart.
 * setStock must run first, and both bar tracks must be laid out before refresh sends a request;
 * the global layout listeners make that first call once widths are known. The request callback
 * goes through updateStatistics and showContent to fillProgressBars, or shows the empty layout
 * when there is no data. The requesting flag keeps layout passes from sending repeated requests;
 * only a call auction event clears it, and a fragment call with true skips it. The radio group
 * switches the lower tab, and only the today tab puts a flow chart into the container.
 */
package com.talladex.quote.stock_detail;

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
import com.talladex.base.util.DateUtil;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.view.TFStockMoneyFlowView;
import com.talladex.quote.activity.stock_detail.view.TFStockMoneyPieView;
import com.talladex.quote.model.TFMoneyInfo;

import java.util.List;

import net.valvarex.quote.sdk.CapitalTickCycle;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.entity.CapitalTickStatistics;
import net.valvarex.quote.sdk.entity.TodayCapitalFlow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.CallAuctionEvent;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.common.utils.NumberFormatUtil;

/**
 * <p>function</p>: 资金流向
 */
public class DzStockMoneyView extends LinearLayout {

    /**
     * Kept for inflating layouts and for router navigation in the click handler.
     */
    private Context context;
    private View rootView;

    /**
     * Set by setStock; refresh does nothing while it is null, and the history button passes it to
     * the next page under "keys_stock".
     */
    private StockBrief stock;
    /**
     * Created in setStock from the stock's exchange id; updateMoneyFlow fills it and hands it to
     * the flow chart.
     */
    private TFMoneyInfo moneyInfo;
    /**
     * True from the moment refresh sends a request; later refresh(false) calls return early until
     * receiveCallAuctionEvent resets it.
     */
    private boolean requesting = false;

    private LinearLayout contentLayout;
    private TFStockMoneyPieView pieView; // 饼图
    private RelativeLayout emptyLayout;
    private RelativeLayout loadingView;

    private LinearLayout progressSuperLayout;
    private RelativeLayout superInLayout;
    private RelativeLayout superOutLayout;
    private RelativeLayout superInProgressLayout;
    private LinearLayout superOutProgressLayout;
    /**
     * Measured pixel widths of the buy and sell super-tier track containers; they stay 0 until
     * layout and act as the full bar length for all four tiers on that side.
     */
    private int inTrackWidth, outTrackWidth;
    private View superInBar, superOutBar, bigInBar, bigOutBar, midInBar, midOutBar, smallInBar, smallOutBar;
    private TextView superInValue, superOutValue, bigInValue, bigOutValue, midInValue, midOutValue, smallInValue, smallOutValue;
    private TextView superInTv, superOutTv, bigInTv, bigOutTv, midInTv, midOutTv, smallInTv, smallOutTv;
    private TextView moneyInTv, moneyOutTv;
    private TextView moneyUnit, moneyFlowUnit;

    private TextView updateTimeView;

    private LinearLayout moneyHisButton;
    private RadioGroup hisGroup;
    private RadioButton todayRadio, fiveDayRadio, twentyDayRadio, sixtyDayRadio;
    private FrameLayout container;
    private TFStockMoneyFlowView moneyFlowView;

    public DzStockMoneyView(Context context) {
        this(context, null);
    }

    public DzStockMoneyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Request callbacks land here: the spinner is always hidden, and null (failed or empty
     * response) swaps the content for the empty layout.
     */
    private void updateStatistics(CapitalTickStatistics statistics) {
        loadingView.setVisibility(View.GONE);
        if (statistics != null) { // 显示内容
            showContent(statistics);
        } else { // 如果请求实时的失败了
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    // 更新分时的资金流向值
    private void updateMoneyFlow(List<TodayCapitalFlow> list) {
        // initDzData returns the scale maximum that the flow chart uses; the chart is only updated
        // when the parsed item list is non-empty.
        int max = moneyInfo.initDzData(list);
        if (moneyInfo.getItems() != null && !moneyInfo.getItems().isEmpty()) { // 有数据显示
            moneyFlowView.setMoneyInfo(moneyInfo, max);
        }
    }

    private void initViews() {
        // Inflating with this as root attaches the layout to this view, which is why plain
        // findViewById below finds the same children as rootView.findViewById.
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
        superInValue = findViewById(R.id.tv_super_in);  // 超大单买入
        superOutValue = findViewById(R.id.tv_super_out);
        bigInValue = findViewById(R.id.tv_big_in);
        bigOutValue = findViewById(R.id.tv_big_out);
        midInValue = findViewById(R.id.tv_mid_in);
        midOutValue = findViewById(R.id.tv_mid_out);
        smallInValue = findViewById(R.id.tv_small_in);
        smallOutValue = findViewById(R.id.tv_small_out);
        superInTv = findViewById(R.id.super_in_tv); // 超大单占比
        superOutTv = findViewById(R.id.super_out_tv);
        bigInTv = findViewById(R.id.big_in_tv);
        bigOutTv = findViewById(R.id.big_out_tv);
        midInTv = findViewById(R.id.mid_in_tv);
        midOutTv = findViewById(R.id.mid_out_tv);
        smallInTv = findViewById(R.id.small_in_tv);
        smallOutTv = findViewById(R.id.small_out_tv);
        moneyInTv = findViewById(R.id.money_in_tv); // 资金流入
        moneyOutTv = findViewById(R.id.money_out_tv);
        moneyUnit = findViewById(R.id.money_unit);
        moneyFlowUnit = findViewById(R.id.money_flow_unit);

        updateTimeView = findViewById(R.id.money_update_time);

        progressSuperLayout = findViewById(R.id.progress_super_layout);
        superInLayout = findViewById(R.id.super_in_layout);
        superOutLayout = findViewById(R.id.super_out_layout);

        moneyHisButton = findViewById(R.id.money_his);
        // Opens the routed page "1-41-17", passing the current stock as a parcelable; stock may
        // still be null if setStock has not run.
        moneyHisButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Postcard postcard = TFRouterProxy.route("1-41-17");
                postcard.withParcelable("keys_stock", stock);
                TFRouterProxy.navigation(context, "1-41-17", postcard);
            }
        });
        hisGroup = findViewById(R.id.his_group);
        todayRadio = findViewById(R.id.money_today_rb);
        fiveDayRadio = findViewById(R.id.money_five_rb);
        twentyDayRadio = findViewById(R.id.money_twenty_rb);
        sixtyDayRadio = findViewById(R.id.money_sixty_rb);
        hisGroup.setOnCheckedChangeListener(new CheckedChangeListener());
        container = findViewById(R.id.container);

        // Global layout fires on every layout pass; the listener removes itself once a nonzero
        // width is read, and calls refresh(false) each time, which returns early while either
        // width is still 0.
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
                refresh(false);
            }
        });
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
                refresh(false);
            }
        });

        // Registers here as well as in onAttachedToWindow; the isRegistered check matters because
        // EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) { // 监听集合竞价
            EventBus.getDefault().register(this);
        }
    }

    private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each branch also checks isChecked, so showHistoryTab runs only when the reported
            // button is actually checked.
            if (checkedId == R.id.money_today_rb) {
                if (todayRadio.isChecked()) {
                    showHistoryTab(0);
                }
            } else if (checkedId == R.id.money_five_rb) {
                if (fiveDayRadio.isChecked()) {
                    showHistoryTab(1);
                }
            } else if (checkedId == R.id.money_twenty_rb) {
                if (twentyDayRadio.isChecked()) {
                    showHistoryTab(2);
                }
            } else if (checkedId == R.id.money_sixty_rb) {
                if (sixtyDayRadio.isChecked()) {
                    showHistoryTab(3);
                }
            }
        }
    }

    // 只有当日页签有内容，其余页签不做处理
    private void showHistoryTab(int index) {
        // Only index 0 changes the container; other tabs leave it as it is. The flow view is
        // inflated once and reused, and removeAllViews detaches it first so adding it again does
        // not fail on a view that already has a parent.
        if (index == 0) {
            container.removeAllViews();
            if (moneyFlowView == null) {
                moneyFlowView = (TFStockMoneyFlowView) LayoutInflater.from(context).inflate(R.layout.view_money_flow, container, false);
            }
            container.addView(moneyFlowView);
        }
    }

    /**
     * Scales each bar against its side's largest tier amount plus 10%, so the longest bar fills
     * about 91% of the track. Example: track 300 px, buys 50, 20, 10, 5 give inMax 55, a super bar
     * of (int)(300*50/55)=272 px and a big bar of 109 px. Each percentage divides one tier by buys
     * plus sells, so the eight shares add up to 1.
     */
    private void fillProgressBars(CapitalTickStatistics info) {
        // getMaxValues returns null only for null input; showContent already rules that out before
        // calling.
        double[] maxValues = getMaxValues(info);
        if (maxValues == null) {
            return;
        }
        double inMax = maxValues[0] + maxValues[0] * 0.1;
        double outMax = maxValues[1] + maxValues[1] * 0.1;
        double superIn = info.getExBigAmountBuy();
        double moneyIn = info.getExBigAmountBuy() + info.getBigAmountBuy() + info.getMidAmountBuy() + info.getSmallAmountBuy();
        double moneyOut = info.getExBigAmountSell() + info.getBigAmountSell() + info.getMidAmountSell() + info.getSmallAmountSell();

        // The int cast drops the fraction. Buy bars are anchored to the right edge of their
        // RelativeLayout track.
        int superInVal = (int) (inTrackWidth * superIn / inMax);
        RelativeLayout.LayoutParams superInParams = new RelativeLayout.LayoutParams(superInVal, RelativeLayout.LayoutParams.MATCH_PARENT);
        superInParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        superInBar.setLayoutParams(superInParams);
        superInValue.setText(NumberFormatUtil.formatWithChineseUnit(info.getExBigAmountBuy(), 2, false));
        superInTv.setText(NumberFormatUtil.formatPercent(info.getExBigAmountBuy() / (moneyIn + moneyOut)));

        // Sell bars get LinearLayout params without an alignment rule, sized against outMax and
        // the sell track width.
        int superOutVal = (int) (outTrackWidth * info.getExBigAmountSell() / outMax);
        LinearLayout.LayoutParams superOutParams = new LinearLayout.LayoutParams(superOutVal, LinearLayout.LayoutParams.MATCH_PARENT);
        superOutBar.setLayoutParams(superOutParams);
        superOutValue.setText(NumberFormatUtil.formatWithChineseUnit(info.getExBigAmountSell(), 2, false));
        superOutTv.setText(NumberFormatUtil.formatPercent(info.getExBigAmountSell() / (moneyIn + moneyOut)));

        int bigInVal = (int) (inTrackWidth * info.getBigAmountBuy() / inMax);
        RelativeLayout.LayoutParams bigInParams = new RelativeLayout.LayoutParams(bigInVal, RelativeLayout.LayoutParams.MATCH_PARENT);
        bigInParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bigInBar.setLayoutParams(bigInParams);
        bigInValue.setText(NumberFormatUtil.formatWithChineseUnit(info.getBigAmountBuy(), 2, false));
        bigInTv.setText(NumberFormatUtil.formatPercent(info.getBigAmountBuy() / (moneyIn + moneyOut)));

        int bigOutVal = (int) (outTrackWidth * info.getBigAmountSell() / outMax);
        LinearLayout.LayoutParams bigOutParams = new LinearLayout.LayoutParams(bigOutVal, LinearLayout.LayoutParams.MATCH_PARENT);
        bigOutBar.setLayoutParams(bigOutParams);
        bigOutValue.setText(NumberFormatUtil.formatWithChineseUnit(info.getBigAmountSell(), 2, false));
        bigOutTv.setText(NumberFormatUtil.formatPercent(info.getBigAmountSell() / (moneyIn + moneyOut)));

        int midInVal = (int) (inTrackWidth * info.getMidAmountBuy() / inMax);
        RelativeLayout.LayoutParams midInParams = new RelativeLayout.LayoutParams(midInVal, RelativeLayout.LayoutParams.MATCH_PARENT);
        midInParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        midInBar.setLayoutParams(midInParams);
        midInValue.setText(NumberFormatUtil.formatWithChineseUnit(info.getMidAmountBuy(), 2, false));
        midInTv.setText(NumberFormatUtil.formatPercent(info.getMidAmountBuy() / (moneyIn + moneyOut)));

        int midOutVal = (int) (outTrackWidth * info.getMidAmountSell() / outMax);
        LinearLayout.LayoutParams midOutParams = new LinearLayout.LayoutParams(midOutVal, LinearLayout.LayoutParams.MATCH_PARENT);
        midOutBar.setLayoutParams(midOutParams);
        midOutValue.setText(NumberFormatUtil.formatWithChineseUnit(info.getMidAmountSell(), 2, false));
        midOutTv.setText(NumberFormatUtil.formatPercent(info.getMidAmountSell() / (moneyIn + moneyOut)));

        int smallInVal = (int) (inTrackWidth * info.getSmallAmountBuy() / inMax);
        RelativeLayout.LayoutParams smallInParams = new RelativeLayout.LayoutParams(smallInVal, RelativeLayout.LayoutParams.MATCH_PARENT);
        smallInParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        smallInBar.setLayoutParams(smallInParams);
        smallInValue.setText(NumberFormatUtil.formatWithChineseUnit(info.getSmallAmountBuy(), 2, false));
        smallInTv.setText(NumberFormatUtil.formatPercent(info.getSmallAmountBuy() / (moneyIn + moneyOut)));

        int smallOutVal = (int) (outTrackWidth * info.getSmallAmountSell() / outMax);
        LinearLayout.LayoutParams smallOutParams = new LinearLayout.LayoutParams(smallOutVal, LinearLayout.LayoutParams.MATCH_PARENT);
        smallOutBar.setLayoutParams(smallOutParams);
        smallOutValue.setText(NumberFormatUtil.formatWithChineseUnit(info.getSmallAmountSell(), 2, false));
        smallOutTv.setText(NumberFormatUtil.formatPercent(info.getSmallAmountSell() / (moneyIn + moneyOut)));

        // Totals are the sums of the four tiers computed above, formatted with two decimals.
        moneyInTv.setText(NumberFormatUtil.formatWithChineseUnit(moneyIn, 2, false));
        moneyOutTv.setText(NumberFormatUtil.formatWithChineseUnit(moneyOut, 2, false));
    }

    // 显示内容
    private void showContent(CapitalTickStatistics info) {
        // The super-tier rows and the progress block are made visible before the data check on
        // every call, whichever branch follows.
        superInLayout.setVisibility(View.VISIBLE);
        superOutLayout.setVisibility(View.VISIBLE);
        progressSuperLayout.setVisibility(View.VISIBLE);
        // All eight amounts go to isZero; when it reports true, the empty layout replaces the bars
        // and pie chart.
        if (info == null || MarketQuoteFormatter.isZero(info.getExBigAmountBuy(), info.getExBigAmountSell(),
                info.getBigAmountBuy(), info.getBigAmountSell(),
                info.getMidAmountBuy(), info.getMidAmountSell(),
                info.getSmallAmountBuy(), info.getSmallAmountSell())) { // 没有数据显示空，有数据显示内容
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // 填充进度条(ui)
            fillProgressBars(info);
            // The pie chart gets the same statistics object after the bars are filled.
            pieView.setData(info);
        }
    }

    /**
     * Returns {largest buy tier, largest sell tier}. Starting from -Double.MAX_VALUE makes the
     * result a tier's value even when every amount is negative. Example: buys 50, 20, 10, 5 and
     * sells 30, 25, 8, 2 give {50, 30}.
     */
    public double[] getMaxValues(CapitalTickStatistics info) {
        if (info == null) {
            return null;
        }
        double maxBuy = -Double.MAX_VALUE, maxSell = -Double.MAX_VALUE;
        maxBuy = Math.max(maxBuy, info.getExBigAmountBuy());
        maxSell = Math.max(maxSell, info.getExBigAmountSell());
        maxBuy = Math.max(maxBuy, info.getBigAmountBuy());
        maxSell = Math.max(maxSell, info.getBigAmountSell());
        maxBuy = Math.max(maxBuy, info.getMidAmountBuy());
        maxSell = Math.max(maxSell, info.getMidAmountSell());
        maxBuy = Math.max(maxBuy, info.getSmallAmountBuy());
        maxSell = Math.max(maxSell, info.getSmallAmountSell());

        double[] mv = new double[2];
        mv[0] = maxBuy;
        mv[1] = maxSell;
        return mv;
    }

    /**
     * Delivered on the main thread, so it may touch views; clearing requesting first lets this
     * refresh send a new request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCallAuctionEvent(CallAuctionEvent event) {
        if (event != null) {
            requesting = false;
            refresh(false);
        }
    }

    /**
     * Registers again after a detach, because onDetachedFromWindow unregisters.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters so a detached view stops receiving events and refreshing.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Does not request data; it shows the spinner until a response arrives. The stock must be
     * non-null, since its exchange id is read here.
     */
    public void setStock(StockBrief stock) {
        this.stock = stock;
        loadingView.setVisibility(View.VISIBLE);
        moneyInfo = new TFMoneyInfo(this.stock.exchangeId);
    }

    /*
    刷新当前界面
     */
    public void refresh(boolean isFromFragment) {
        // The guards run in order: no stock, then either track unmeasured, then a request already
        // sent and not called from a fragment.
        if (stock == null) {
            return;
        }
        if (inTrackWidth == 0 || outTrackWidth == 0) {
            return;
        }
        if (requesting && !isFromFragment) {
            return;
        }
        requesting = true;
        // 请求实时数据
        QuoteRequests.getCapitalTickStatistics(
                new SimpleStock(stock.marketCode, stock.exchangeId, stock.stockCode, ""),
                CapitalTickCycle.TODAY, new QuoteRequests.ResultCallback<CapitalTickStatistics>() {
                    @Override
                    public void onDataList(List<CapitalTickStatistics> dataList) {
                        // 显示请求到的数据
                        if (dataList != null && !dataList.isEmpty()) {
                            // Only the first element of the list is shown.
                            CapitalTickStatistics current = dataList.get(0);
                            updateStatistics(current);
                        } else { // 如果请求实时的失败了
                            updateStatistics(null);
                        }
                    }

                    @Override
                    public void onUpdateError(int errorCode, String errorMessage) {
                        updateStatistics(null);
                    }
                });
        // The time stamp is written when the request is sent, whether or not it succeeds.
        updateTimeView.setText(DateUtil.formatNow("yyyy/MM/dd HH:mm"));
    }
}
