/*
 * Shows one stock's detail page inside a LinearLayout: a header, a tab strip that picks the chart,
 * a frame that holds one chart widget at a time, broker and money-flow panels, and a bottom bar
 * with trade and watchlist buttons. Tab selections flow through selectChartType, or through the
 * minute popup into showKLine. Both end in showFenshiChart or showKLineChart, which pause the
 * previous widget, swap the new one into chartContainer and record it in currentChartView. The
 * stock field is shared by every widget and is replaced by setStock, which also resets the chart
 * to the intraday tab. Live quotes arrive through setRealTimeData, which posts to the UI thread
 * before updating the header, the broker panel and an intraday chart.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.common.optional.api.OptionalStockApi;
import com.talladex.common.optional.control.OptionalStockManager;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.broker.view.TFStockBrokerView;
import com.talladex.quote.dialog.GroupAddSuccessPopup;
import com.talladex.quote.fenshi.widget.FenshiWidget;
import com.talladex.quote.kline.widget.KLineWidget;
import com.talladex.quote.utils.OptionalStockActions;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.List;

import tab.TabItem;

/**
 * 股票详情页面，可用于列表内部展示详情页面
 */
public class StockDetailView extends LinearLayout implements StockDetailCallback , View.OnClickListener{

    /**
     * Widget now inside chartContainer, or null before the first chart is shown. The show methods
     * compare against it to skip re-adding and to pause the outgoing widget, and refresh and
     * updateRealTimeData dispatch on its type.
     */
    private View currentChartView;//当前chart view    kLineView
    /**
     * The chart widgets below are created lazily on first selection and then reused, one per tab
     * type or minute interval.
     */
    private FenshiWidget fenshiView;// 分时
    private FenshiWidget fiveDayFenshiView;// 五日分时
    private KLineWidget klineDayView; //日k
    private KLineWidget klineWeekView;// 周k
    private KLineWidget klineMonthView;// 月k
    private KLineWidget klineQuarterView;// 季K
    private KLineWidget klineYearView;// 年K
    private KLineWidget kline1MinView; //分钟
    private KLineWidget kline5MinView;
    private KLineWidget kline15MinView;
    private KLineWidget kline30MinView;
    private KLineWidget kline60MinView;
    /**
     * Built on the first tap of the minute tab in toggleMinutePopup and kept for later taps; the
     * five text views below belong to its layout.
     */
    private PopupWindow minutePopup; //分钟选择
    private TextView minute1TextView; //分钟
    private TextView minute5TextView;
    private TextView minute15TextView;
    private TextView minute30TextView;
    private TextView minute60TextView;
    private Context context;
    /**
     * Quote whose code and setCode drive every panel. It must be non-null before initViews runs,
     * since refreshMoneyView and the watchlist check read its fields directly.
     */
    private StockQuote stock;
    private TFStockHeadView headView;
    /**
     * Filled by initTabItems before initViews passes it to setTitles; each item's second argument
     * is the type value handed back to selectChartType.
     */
    private List<TabItem> tabItems = new ArrayList<>();
    private TFSlidingTabLayout tabLayout;
    private FrameLayout chartContainer; //图表容器
    private TFStockBrokerView brokerView ; //经济商
    private TFStockMoneyView moneyView ; //资金流

    private TextView tradeButton;

    private RelativeLayout addButton;

    private LinearLayout menuLayout;

    //button  添加自选按钮  删除自选
    private ImageView optionalIcon;
    private TextView optionalText;

    // 切换标签事件
    private TFSlidingTabLayout.OnTabSelectListener tabSelectListener = new TFSlidingTabLayout.OnTabSelectListener() {
        // The tab's type picks the chart; the minute tab (888) opens the interval popup instead of
        // a chart.
        @Override
        public void onTabSelect(TabItem entity) {
            selectChartType(entity.type);
        }
    };
    // 切换分钟指标
    private OnClickListener minuteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is closed before switching so it does not stay over the new chart.
            // Interval labels map to K-line types 4 to 8: 1 is 4, 5 is 5, 15 is 6, 30 is 7, 60 is
            // 8, and the chosen label replaces the tab text.
            if (minutePopup != null && minutePopup.isShowing()) {
                minutePopup.dismiss();
            }
            if (v.getId() == R.id.text_minute_1) {
                tabLayout.setQuoteText("1分");
                showKLine(4);
            } else if (v.getId() == R.id.text_minute_5) {
                tabLayout.setQuoteText("5分");
                showKLine(5);
            } else if (v.getId() == R.id.text_minute_15) {
                tabLayout.setQuoteText("15分");
                showKLine(6);
            } else if (v.getId() == R.id.text_minute_30) {
                tabLayout.setQuoteText("30分");
                showKLine(7);
            } else if (v.getId() == R.id.text_minute_60) {
                tabLayout.setQuoteText("60分");
                showKLine(8);
            }
        }
    };

    /**
     * Delegates with null attributes; stockQuote must be non-null because initViews reads it at
     * once.
     */
    public StockDetailView(Context context, StockQuote stockQuote) {
        this(context, null, stockQuote);
    }

    public StockDetailView(Context context, AttributeSet attrs, StockQuote stockQuote) {
        super(context, attrs);
        // stock and context are assigned before initViews, which inflates the layout and reads
        // both.
        this.stock = stockQuote;
        this.context = context;
        initViews();
    }

    /**
     * 刷新资金流具体内容
     */
    private void refreshMoneyView(){
        // The money-flow panel is shown and given the stock only when isHkStock accepts its
        // setCode. Otherwise it is hidden and keeps whatever stock it had.
        if (MarketQuoteFormatter.isHkStock(this.stock.setCode)){
            this.moneyView.setVisibility(VISIBLE);
            this.moneyView.setStock(this.stock);
        }else {
            this.moneyView.setVisibility(GONE);
        }
    }

    /**
     * 初始化TabItems
     */
    private void initTabItems() {
        // 分时
        TabItem fenshi = new TabItem("分时", 0);
        // Items appear in the tab strip in insertion order. The type numbers are not sequential
        // (five-day is 101, quarter 9, year 10), so selectChartType switches on value, not
        // position.
        tabItems.add(fenshi);
        // 五日
        TabItem fiveDayFenshi = new TabItem("五日", 101);
        tabItems.add(fiveDayFenshi);
        // 日k
        TabItem kline_day = new TabItem("日K", 1);
        tabItems.add(kline_day);
        // 周k
        TabItem kline_week = new TabItem("周K", 2);
        tabItems.add(kline_week);
        // 月k
        TabItem kline_month = new TabItem("月K", 3);
        tabItems.add(kline_month);
        // 季K
        TabItem kline_quarter = new TabItem("季K", 9);
        tabItems.add(kline_quarter);
        // 年K
        TabItem kline_year = new TabItem("年K", 10);
        tabItems.add(kline_year);
        // 分钟，点击后弹出分钟周期选择
        TabItem kline_minute = new TabItem("分钟", 888);
        // 888 is not a chart type; selectChartType treats it as a request to toggle the minute
        // popup.
        tabItems.add(kline_minute);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Tab items must exist before setTitles below reads tabItems.
        initTabItems();
        // Inflating with this as root attaches the layout's children to this view, so findViewById
        // works right after.
        LayoutInflater.from(context).inflate(R.layout.view_stock_detail, this);

        headView = findViewById(R.id.stock_head_view);
        headView.setStock(stock);

        tabLayout = findViewById(R.id.stock_detail_tab);
        chartContainer = findViewById(R.id.stock_detail_tab_view);
        // The listener is attached here. Nothing in initViews adds a chart itself; charts enter
        // chartContainer only through selectChartType or showKLine.
        tabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTitles(tabItems).setTabMode(3)
                .setOnTabSelectListener(tabSelectListener).relayout();

        // Broker panel visibility is decided per quote in updateBrokerVisibility, not here.
        brokerView = findViewById(R.id.stock_broker_view);

        // 资金流
        moneyView = findViewById(R.id.stock_money_view);
        refreshMoneyView();

        // 底部
        tradeButton = findViewById(R.id.trade_btn);
        menuLayout = findViewById(R.id.stock_detail_menu_layout);
        addButton = findViewById(R.id.stock_add);

        tradeButton.setOnClickListener(this);

        addButton.setOnClickListener(this);

        optionalIcon = findViewById(R.id.ivOptionalOptState);
        optionalText = findViewById(R.id.optional_operate);

        //更新自选按钮 以及 自选文字
        if (OptionalStockManager.getInstance().hasStock(stock.code, stock.setCode)) {
            optionalIcon.setImageResource(R.drawable.ic_exist_optional);
            optionalText.setText("删自选");
        } else {
            optionalIcon.setImageResource(R.drawable.ic_add_optional);
            optionalText.setText("加自选");
        }

        // The trade button hides only when both checks fail. The menu then gets fresh
        // RelativeLayout params, wrap width and full height, centered in its parent, replacing any
        // params it had.
        if (!MarketQuoteFormatter.isMarginTradable(context,stock)&&!MarketQuoteFormatter.isStockInFavorites(context,stock.code)){
            tradeButton.setVisibility(GONE);
            //修改布局
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            menuLayout.setLayoutParams(params);
        }else {
            // 显示交易按钮
            tradeButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Runs on the UI thread via setRealTimeData. The header and broker panel get every quote, but
     * only an intraday chart receives it, so a K-line chart in front does not get live ticks here.
     */
    private void updateRealTimeData(StockQuote quoteData) {
        //实时行情回调
        headView.setRealTimeData(quoteData);
        //实时刷新买卖盘行情
        updateBrokerVisibility(quoteData);
        if (currentChartView instanceof FenshiWidget) {
            ((FenshiWidget)currentChartView).setRealTimeData(quoteData);
        }
    }

    /**
     * 显示K线图
     *
     * @param type K线类型
     */
    private void showKLine(int type) {
        // Types 4 to 8 each own a widget, so switching intervals keeps each interval's widget for
        // reuse. setData runs every time so a replaced stock reaches it. Any other type does
        // nothing.
        switch (type) {
            case 4:
                if (kline1MinView == null) {
                    kline1MinView = new KLineWidget(context);
                }
                kline1MinView.setData(stock);
                kline1MinView.setKLineType(type);
                showKLineChart(kline1MinView);
                break;
            case 5:
                if (kline5MinView == null) {
                    kline5MinView = new KLineWidget(context);
                }
                kline5MinView.setData(stock);
                kline5MinView.setKLineType(type);
                showKLineChart(kline5MinView);
                break;
            case 6:
                if (kline15MinView == null) {
                    kline15MinView = new KLineWidget(context);
                }
                kline15MinView.setData(stock);
                kline15MinView.setKLineType(type);
                showKLineChart(kline15MinView);
                break;
            case 7:
                if (kline30MinView == null) {
                    kline30MinView = new KLineWidget(context);
                }
                kline30MinView.setData(stock);
                kline30MinView.setKLineType(type);
                showKLineChart(kline30MinView);
                break;
            case 8:
                if (kline60MinView == null) {
                    kline60MinView = new KLineWidget(context);
                }
                kline60MinView.setData(stock);
                kline60MinView.setKLineType(type);
                showKLineChart(kline60MinView);
                break;
        }
    }

    /**
     * 展开或收起分钟K线选择UI
     */
    private void toggleMinutePopup() {
        // The first call builds the popup and wires all five interval labels to
        // minuteClickListener; later calls reuse it.
        if (minutePopup == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.pop_layout_quote_minute, null);
            minute1TextView = view.findViewById(R.id.text_minute_1);
            minute5TextView = view.findViewById(R.id.text_minute_5);
            minute15TextView = view.findViewById(R.id.text_minute_15);
            minute30TextView = view.findViewById(R.id.text_minute_30);
            minute60TextView = view.findViewById(R.id.text_minute_60);
            minute1TextView.setOnClickListener(minuteClickListener);
            minute5TextView.setOnClickListener(minuteClickListener);
            minute15TextView.setOnClickListener(minuteClickListener);
            minute30TextView.setOnClickListener(minuteClickListener);
            minute60TextView.setOnClickListener(minuteClickListener);

            // Width is dpToPx(60f) pixels, matching the offset math below; the last argument makes
            // the popup focusable.
            minutePopup = new PopupWindow(view, DisplayUtils.dpToPx(60f), LinearLayout.LayoutParams.WRAP_CONTENT, true);
            minutePopup.setBackgroundDrawable(new BitmapDrawable());
            minutePopup.setOutsideTouchable(true);
            // 点击弹窗外部时关闭弹窗
            minutePopup.setTouchInterceptor(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (minutePopup != null && minutePopup.isShowing()) {
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_OUTSIDE) {
                            minutePopup.dismiss();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        // Tapping the minute tab while the popup is open closes it, so the tab works as a toggle.
        if (minutePopup.isShowing()) {
            minutePopup.dismiss();
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The offset shifts the popup right from the tab strip's left edge so it lands near
            // the right side. On a 1080-pixel-wide screen where dpToPx(60f) is 180 and dpToPx(16f)
            // is 48, the x offset is 1080 - 180 - 48 = 852.
            int popWidth = dm.widthPixels - DisplayUtils.dpToPx(60f) - DisplayUtils.dpToPx(16f);
            minutePopup.showAsDropDown(tabLayout, popWidth, 0);
        }
    }

    /**
     * Each chart widget is created on first use and then reused. setData runs on every selection
     * so a stock changed by setStock reaches a reused widget.
     */
    private void selectChartType(int type) {
        // 0 and 101 are intraday charts with fenshi types 0 and 5. 1, 2, 3, 9 and 10 pass their
        // own value to setKLineType. 888 opens the popup and leaves the current chart in place,
        // and unknown types do nothing.
        switch (type) {
            case 0:
                if (fenshiView == null) {
                    fenshiView = new FenshiWidget(context);
                }
                fenshiView.setData(stock);
                fenshiView.setFenshiType(0);
                showFenshiChart(fenshiView);
                break;
            case 101:
                if (fiveDayFenshiView == null) {
                    fiveDayFenshiView = new FenshiWidget(context);
                }
                fiveDayFenshiView.setData(stock);
                fiveDayFenshiView.setFenshiType(5);
                showFenshiChart(fiveDayFenshiView);
                break;
            case 888:
                toggleMinutePopup();
                break;
            case 2:
                if (klineWeekView == null) {
                    klineWeekView = new KLineWidget(context);
                }
                klineWeekView.setData(stock);
                klineWeekView.setKLineType(type);
                showKLineChart(klineWeekView);
                break;
            case 3:
                if (klineMonthView == null) {
                    klineMonthView = new KLineWidget(context);
                }
                klineMonthView.setData(stock);
                klineMonthView.setKLineType(type);
                showKLineChart(klineMonthView);
                break;
            case 9:
                if (klineQuarterView == null) {
                    klineQuarterView = new KLineWidget(context);
                }
                klineQuarterView.setData(stock);
                klineQuarterView.setKLineType(type);
                showKLineChart(klineQuarterView);
                break;
            case 10:
                if (klineYearView == null) {
                    klineYearView = new KLineWidget(context);
                }
                klineYearView.setData(stock);
                klineYearView.setKLineType(type);
                showKLineChart(klineYearView);
                break;
            case 1:
                if (klineDayView == null) {
                    klineDayView = new KLineWidget(context);
                }
                klineDayView.setData(stock);
                klineDayView.setKLineType(type);
                showKLineChart(klineDayView);
                break;
        }
    }

    @Override
    public void refresh() {
        // Money flow reloads only for a stock accepted by isHkStock, mirroring the visibility rule
        // in refreshMoneyView.
        if (moneyView != null && stock != null ) {
            if (MarketQuoteFormatter.isHkStock(stock.setCode)){
                moneyView.loadData(true); // 加载资金流数据
            }
        }
        // Only the visible chart is refreshed, by its kind; cached widgets that are not shown are
        // left alone until shown again.
        if (currentChartView != null) {
            if (currentChartView instanceof FenshiWidget) {
                ((FenshiWidget)currentChartView).onResumeRefresh();
            } else if (currentChartView instanceof KLineWidget) {
                ((KLineWidget)currentChartView).refreshData();
            }
        }
    }

    @Override
    public void release() {
        //ignore
    }

    @Override
    public void onPause() {
        //ignore
    }

    public void setStock(StockQuote stock) {
        // The new stock must be non-null, since the watchlist check below reads its fields
        // directly.
        this.stock = stock;
        if (headView != null) {
            headView.setStock(stock);
        }
        refreshMoneyView();
        if (OptionalStockManager.getInstance().hasStock(stock.code, stock.setCode)) {
            optionalIcon.setImageResource(R.drawable.ic_exist_optional);
            optionalText.setText("删自选");
        } else {
            optionalIcon.setImageResource(R.drawable.ic_add_optional);
            optionalText.setText("加自选");
        }
        // Resets to the intraday chart. If the intraday widget is already the current chart,
        // showFenshiChart returns early, so the widget gets setData but no onResumeRefresh call.
        selectChartType(0);
    }

    /**
     * 右侧经济商:根据帐号刷新经济商显示
     */
    public void updateBrokerVisibility(StockQuote quoteData) {
        // Null quotes leave the panel as it was.
        if (quoteData==null){
            return;
        }
        // Categories 1 and 2 show brokers only when a session exists, category 5 always hides, and
        // every other category shows. When the panel is hidden, setStock is skipped, so it keeps
        // its previous stock.
        if ((quoteData.category == 1 || quoteData.category == 2)) {
            if (SessionManager.getInstance().getSession() != null) {
                brokerView.setVisibility(VISIBLE);
                brokerView.setStock(quoteData);
            } else {
                brokerView.setVisibility(GONE);
            }
        } else if (quoteData.category != 5) {//该类别不显示经济商
            brokerView.setVisibility(VISIBLE);
            // 盘口初始化
            brokerView.setStock( quoteData);
        }else {
            brokerView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Trade opens a routed screen with the current stock as a parcelable extra under
        // keys_stock.
        if (v.getId()==R.id.trade_btn){
            TFRouterProxy.route("1-21-2").withParcelable("keys_stock",stock).navigation(context);
        }else if (v.getId()==R.id.stock_add){//加入 自选
            // Membership is checked at tap time, so the button removes or adds depending on the
            // watchlist manager's state, not on the label shown.
            if (OptionalStockManager.getInstance().hasStock(stock.code ,stock.setCode)) {
                //刪除自选
                OptionalStockActions.removeStock(context, stock.code, stock.setCode, new OptionalStockApi.OptionalStockCallback() {
                    @Override
                    public void onFailure(String message) {
                        MessageDialog.show(context, context.getString(R.string.optional_delete_fail));
                    }

                    @Override
                    public void onSuccess(List<TFOptionalStock> list) {
                        // The UI flips to the add state only after the removal succeeds; a failure
                        // leaves icon and text unchanged and shows a message.
                        optionalIcon.setImageResource(R.drawable.ic_add_optional);
                        optionalText.setText("加自选");
                        MessageDialog.show(context, context.getString(R.string.optional_delete_success));
                    }
                });
            } else {
                //添加自选
                OptionalStockActions.addStock(context, stock.code, stock.name, stock.setCode, stock.category, "0", new OptionalStockApi.OptionalStockCallback() {
                    @Override
                    public void onFailure(String message) {
                        MessageDialog.show(context, context.getString(R.string.optional_add_fail));
                    }

                    @Override
                    public void onSuccess(List<TFOptionalStock> list) {
                        // Searches the returned list for the entry matching this stock's code and
                        // setCode. If one is found it is shown in the group popup, otherwise a
                        // plain success message appears; the button switches to the remove state
                        // in both cases.
                        TFOptionalStock optionalStock = null;
                        for (TFOptionalStock n : list) {
                            if (n.code.equals(stock.code) && n.setCode == stock.setCode) {
                                optionalStock = n;
                                break;
                            }
                        }
                        optionalIcon.setImageResource(R.drawable.ic_exist_optional);
                        optionalText.setText("删自选");
                        if (optionalStock == null) {
                            MessageDialog.show(context, context.getString(R.string.optional_add_success));
                        } else {
                            GroupAddSuccessPopup.getInstance().setContext(context).show("", optionalStock);
                        }
                    }
                });
            }
        }
    }

    public void setRealTimeData(StockQuote quoteData){
        // Posting moves the update onto the UI thread, so callers on other threads can pass quotes
        // here.
        final StockQuote _quoteData = quoteData;
        post(() -> {
            updateRealTimeData(_quoteData);
        });
    }

    /**
     * Cleans up the two intraday widgets and cancels the header's pending request; each step is
     * skipped when that view was never created.
     */
    public void releaseCharts(){
        //清理分时
        if (fenshiView!=null){
            fenshiView.onDetachCleanup();
        }
        //清理五日分时
        if (fiveDayFenshiView!=null){
            fiveDayFenshiView.onDetachCleanup();
        }
        //清理 实时行情
        if (headView!=null){
            headView.cancelRelatedAhRequest();
        }
    }

    /**
     * 显示分时图
     * @param view
     */
    public void showFenshiChart(View view) {
        // If the view is already current, the method returns at once with no refresh. Otherwise
        // the outgoing widget is paused by its kind, the container is emptied so only one chart is
        // attached, and the new one is refreshed. The view must be a FenshiWidget or the cast
        // throws.
        if (currentChartView != null) {
            if (currentChartView == view) {
                return;
            }
            if (currentChartView instanceof FenshiWidget) {
                ((FenshiWidget)currentChartView).onPauseCleanup();
            } else if (currentChartView instanceof KLineWidget) {
                ((KLineWidget)currentChartView).stopQuotes();
            }
        }
        chartContainer.removeAllViews();
        chartContainer.addView(view);
        ((FenshiWidget)view).onResumeRefresh();
        // Recorded last, so the pause step above acted on the previous chart.
        currentChartView = view;
    }

    /**
     * 显示K线图
     * @param view
     */
    public void showKLineChart(View view) {
        // Same flow as showFenshiChart, but the new chart is refreshed with refreshData, and the
        // view must be a KLineWidget.
        if (currentChartView != null) {
            if (currentChartView == view) {
                return;
            }
            if (currentChartView instanceof FenshiWidget) {
                ((FenshiWidget)currentChartView).onPauseCleanup();
            } else if (currentChartView instanceof KLineWidget) {
                ((KLineWidget)currentChartView).stopQuotes();
            }
        }
        chartContainer.removeAllViews();
        chartContainer.addView(view);
        ((KLineWidget)view).refreshData();
        currentChartView = view;
    }
}
