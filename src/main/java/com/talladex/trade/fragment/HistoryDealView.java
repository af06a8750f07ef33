/*
 * Shows the user's past trade fills for a chosen date range inside a LinearLayout. Construction
 * inflates the layout and sets startDate and endDate from the market-close state. After that, each
 * range change, whether a preset button or a picker choice, updates those two fields and the date
 * texts and then calls queryHistory. queryHistory fetches fills for the session account,
 * attachQuotes fills in stock names from a quote request, and setAdapter shows either the list or
 * the empty layout. startDate and endDate are the shared state read by the query and by picker
 * validation, so they must be set before any query runs.
 */
package com.talladex.trade.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.TimePickerView;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFDate;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.MessageDialog;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_trade.ExportTradeApi;
import com.talladex.tfi_export_new_trade.bean.QueryHistoryTradeInfoRsp;
import com.talladex.tfi_export_new_trade.bean.TFNewDealOrder;
import com.talladex.trade.R;
import com.talladex.trade.activity.adapter.DealOrderAdapter;
import com.talladex.trade.utils.TradeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.Quotation;

import skin.support.content.res.SkinCompatResources;

/**
 * 历史成交界面
 */
public class HistoryDealView extends LinearLayout implements View.OnClickListener {

    /**
     * Length of the one-week preset in days. The two-week preset doubles it, so the presets start
     * 7 or 14 days back and both end yesterday.
     */
    private static final int DEFAULT_RANGE_DAYS = 7;

    private Context context;
    private RecyclerView dealList;
    private RelativeLayout emptyLayout;
    private DealOrderAdapter adapter;

    private LinearLayout dateSelector;
    private LinearLayout startDateLayout;
    private TextView startDateText;
    private LinearLayout endDateLayout;
    private TextView endDateText;
    private TextView oneWeekText;
    private TextView twoWeekText;
    private TextView lastMonthText;
    private ImageView startDateIcon;
    private ImageView endDateIcon;
    /**
     * startDate and endDate hold the range actually sent in queries; the text views only mirror
     * them. Each range change writes these fields before queryHistory reads them.
     */
    private TFDate startDate;
    private TFDate endDate;

    public HistoryDealView(Context context) {
        this(context, null);
    }

    public HistoryDealView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Looks up the date controls and sets the initial range. Before market close, as TradeUtils
     * reports it, the range ends yesterday and starts one day before the six-months-ago date.
     * After close it ends today and starts six months ago, so today's fills are included only once
     * the market has closed.
     */
    private void initDateViews() {
        dateSelector = findViewById(R.id.date_selector);
        startDateLayout = findViewById(R.id.layout_start_date);
        endDateLayout = findViewById(R.id.layout_end_date);
        startDateText = dateSelector.findViewById(R.id.text_start_date);
        endDateText = dateSelector.findViewById(R.id.text_end_date);
        oneWeekText = findViewById(R.id.tv_oneweek);
        twoWeekText = findViewById(R.id.tv_twoweek);
        lastMonthText = findViewById(R.id.tv_lastmonth);
        startDateIcon = findViewById(R.id.img_startdate);
        endDateIcon = findViewById(R.id.img_enddate);

        // The initial range and the click listeners are set only when both date texts exist in the
        // inflated layout. Otherwise startDate and endDate stay null, and queryHistory reads them
        // directly.
        if (startDateText != null && endDateText != null) {
            if (!TradeUtils.isAfterMarketClose()) {
                endDateText.setText(DateUtil.getDateDaysAgo(1));
                startDateText.setText(DateUtil.getDayBeforeSixMonthsAgo());
            } else {
                endDateText.setText(DateUtil.getTodayDashString());
                startDateText.setText(DateUtil.getDateSixMonthsAgo());
            }
            // Parsing back from the displayed text keeps the fields identical to what the user
            // sees.
            startDate = DateUtil.parseToTFDate(startDateText.getText().toString());
            endDate = DateUtil.parseToTFDate(endDateText.getText().toString());

            startDateLayout.setOnClickListener(this);
            endDateLayout.setOnClickListener(this);
            oneWeekText.setOnClickListener(this);
            twoWeekText.setOnClickListener(this);
            lastMonthText.setOnClickListener(this);
        }
    }

    /**
     * Requests fills between startDate and endDate for the session account and hands the converted
     * rows to attachQuotes. With no session, or a locked one, it returns without touching the
     * list, so whatever was shown stays visible.
     */
    private void queryHistory() {
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            return;
        }

        // Dates are sent as integers from getIntDate rather than as the displayed text.
        int start = startDate.getIntDate();
        int end = endDate.getIntDate();

        HashMap<String, Object> data = new HashMap<>();
        data.put("exchangeType", "");
        data.put("fundAccount", session.account);
        data.put("startDate", start);
        data.put("endDate", end);
        data.put("queryDirection", "0");

        // On success each response row is converted to a TFNewDealOrder. A null or empty response
        // leaves src null, which attachQuotes passes straight to setAdapter to show the empty
        // layout. A failure also shows the empty layout, with no message to the user.
        ExportTradeApi.queryHistoryTrades(context, data, new ResponseCallback<ArrayList<QueryHistoryTradeInfoRsp>>() {
            @Override
            public void onSuccess(ArrayList<QueryHistoryTradeInfoRsp> data) {
                ArrayList<TFNewDealOrder> src = null;
                if (data != null && !data.isEmpty()) {
                    src = new ArrayList<>();
                    for (QueryHistoryTradeInfoRsp item : data) {
                        src.add(TFNewDealOrder.getHisDealFromRsp(item));
                    }
                }

                attachQuotes(src);
            }

            @Override
            public void onFailure(String str) {
                setAdapter(null);
            }
        });

    }

    /**
     * Adds stock names from live quotes before display. Orders with marketId -1 are left out of
     * both the quote request and the matching, so they keep whatever stockName the conversion gave
     * them. The list is rendered on both quote success and quote error, so a quote failure still
     * shows the fills, only without refreshed names.
     */
    private void attachQuotes(ArrayList<TFNewDealOrder> orders) {
        if (orders == null || orders.isEmpty()) {
            setAdapter(orders);
            return;
        }

        ArrayList<SimpleStock> stockList = new ArrayList<>();
        for (TFNewDealOrder item : orders) {
            if (item.marketId == -1) {
                continue;
            }
            stockList.add(new SimpleStock(Utils.Companion.getExchangeIdBy(item.marketId), item.marketId, item.stockCode, ""));
        }

        QuoteRequests.getSymbolQuotation(QuoteFields.getAllFields(), stockList, new QuoteRequests.ResultCallback<Quotation>() {
            @Override
            public void onDataList(List<Quotation> list) {
                if (list != null && !list.isEmpty()) {
                    for (Quotation quotation : list) {
                        for (TFNewDealOrder item : orders) {
                            if (item.marketId == -1) {
                                continue;
                            }
                            // A quote matches an order only when both code and market id agree,
                            // since the same code can exist in more than one market. Every
                            // matching order gets the name, so repeated fills of one stock are all
                            // updated; the nested scan costs quotes times orders.
                            if (item.stockCode.equals(quotation.getCode()) && item.getMarketId() == quotation.getMarketId()) {
                                item.stockName = quotation.getName();
                            }
                        }
                    }
                }

                setAdapter(orders);
            }

            @Override
            public void onUpdateError(int code, String msg) {
                setAdapter(orders);
            }
        });
    }

    /**
     * Applies a preset range: 1 is one week, 2 is two weeks and 3 is the previous calendar month.
     * Any other value leaves the texts unchanged but still re-parses them and queries. The chosen
     * preset is highlighted with the mark color and the others are dimmed.
     */
    private void selectRange(int day) {
        if (day == 1) {
            oneWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
            twoWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            lastMonthText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));

            endDateText.setText(DateUtil.getDateDaysAgo(1));
            startDateText.setText(DateUtil.getDateDaysAgo(DEFAULT_RANGE_DAYS));
        } else if (day == 2) {
            oneWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            twoWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
            lastMonthText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));

            endDateText.setText(DateUtil.getDateDaysAgo(1));
            startDateText.setText(DateUtil.getDateDaysAgo(2 * DEFAULT_RANGE_DAYS));
        } else if (day == 3) {
            oneWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            twoWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            lastMonthText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));

            // Start date: stepping back one month and then setting the day to 1 gives the first
            // day of last month. For example, on the 15th of month M this yields the 1st of month
            // M-1.
            Calendar aCalendar = Calendar.getInstance();
            aCalendar.add(Calendar.MONTH, -1);
            aCalendar.set(Calendar.DATE, 1);
            startDateText.setText(DateUtil.formatDashDate(aCalendar.getTime()));

            // End date: moving to the 1st of the current month and then back one day yields the
            // last day of the previous month, whether that month has 28, 29, 30 or 31 days.
            aCalendar = Calendar.getInstance();
            aCalendar.set(Calendar.DATE, 1);
            aCalendar.add(Calendar.DATE, -1);
            endDateText.setText(DateUtil.formatDashDate(aCalendar.getTime()));
        }

        startDate = DateUtil.parseToTFDate(startDateText.getText().toString());
        endDate = DateUtil.parseToTFDate(endDateText.getText().toString());
        queryHistory();
    }

    /**
     * Clears the preset highlight. It is called when the user picks a single date, because the
     * range then no longer matches a preset.
     */
    private void resetRangeColors() {
        oneWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
        twoWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
        lastMonthText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
    }

    /**
     * A null or empty list hides the RecyclerView and shows the empty layout without clearing the
     * adapter, so old rows are hidden rather than removed. A non-empty list replaces the adapter's
     * data.
     */
    private void setAdapter(ArrayList<TFNewDealOrder> src) {
        if (src == null || src.isEmpty()) {
            dealList.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
        } else {
            emptyLayout.setVisibility(GONE);
            dealList.setVisibility(VISIBLE);
            adapter.setDeals(src);
        }
    }

    /**
     * Inflating with this view as the root attaches the layout to this LinearLayout. The adapter
     * is created before initDateViews runs. No query runs here; owners call refresh to load data.
     */
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_stock_history_deal, this);
        emptyLayout = view.findViewById(R.id.empty_layout);
        dealList = view.findViewById(R.id.rv_stock_entrust_list);
        dealList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DealOrderAdapter(context, true);
        dealList.setAdapter(adapter);

        //时间选择器
        initDateViews();
    }

    /**
     * Both picker branches open a year-month-day dialog set to today rather than to the current
     * range, and route the chosen date to its validator. The three preset texts map to selectRange
     * codes 1 to 3.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_start_date) {//开始日期
            TimePickerView timePickerView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    onStartDateSelected(date);
                }
            }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setContentSize(16)
                    .setTitleSize(14)
                    .setTitleText("请选择开始日期")
                    .setOutSideCancelable(true)
                    .isDialog(true)
                    .setBgColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color))
                    .setTitleBgColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color))
                    .setTextColorCenter(SkinCompatResources.getInstance().getColor(R.color.global_accent_color))
                    .setTitleColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color))
                    .setSubmitColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color))
                    .setCancelColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color))
                    .isCyclic(false)
                    .build();

            Calendar todayCalendar = Calendar.getInstance();
            timePickerView.setDate(todayCalendar);
            timePickerView.show();
        } else if (v.getId() == R.id.layout_end_date) {//结束日期
            TimePickerView timePickerView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    onEndDateSelected(date);
                }
            }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setContentSize(16)
                    .setTitleSize(14)
                    .setTitleText("请选择截止日期")
                    .setOutSideCancelable(true)
                    .isDialog(true)
                    .setBgColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color))
                    .setTitleBgColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color))
                    .setTextColorCenter(SkinCompatResources.getInstance().getColor(R.color.global_accent_color))
                    .setTitleColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color))
                    .setSubmitColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color))
                    .setCancelColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color))
                    .isCyclic(false)
                    .build();

            Calendar todayCalendar = Calendar.getInstance();
            timePickerView.setDate(todayCalendar);
            timePickerView.show();
        } else if (v.getId() == R.id.tv_oneweek) {
            selectRange(1);
        } else if (v.getId() == R.id.tv_twoweek) {
            selectRange(2);
        } else if (v.getId() == R.id.tv_lastmonth) {
            selectRange(3);
        }
    }

    /**
     * Accepts a new end date only if it is not before startDate and not after today; otherwise a
     * message is shown and the range stays unchanged. An accepted date clears the preset
     * highlight, rewrites both texts from the fields and queries again.
     */
    public void onEndDateSelected(Date date) {
        TFDate select = DateUtil.toTFDate(date);
        if (select.compareTo(startDate) < 0) {
            MessageDialog.show(context, "起始日期必须早于截至日期");
            return;
        }
        //截止日期不能大于当前日期
        if (select.compareTo(DateUtil.getTodayTFDate()) > 0) {
            MessageDialog.show(context, "截止日期不能大于当前日期");
            return;
        }
        resetRangeColors();
        endDate = select;
        startDateText.setText(DateUtil.formatTFDate(startDate));
        endDateText.setText(DateUtil.formatTFDate(endDate));
        queryHistory();
    }

    /**
     * Public reload entry point. It re-queries with the current range and does nothing while the
     * session is missing or locked.
     */
    public void refresh() {
        queryHistory();
    }

    /**
     * Accepts a new start date only if it is not after endDate. Equal dates are allowed, which
     * gives a one-day range. An accepted date follows the same highlight reset, text rewrite and
     * query as the end-date path.
     */
    public void onStartDateSelected(Date date) {
        TFDate select = DateUtil.toTFDate(date);
        if (select.compareTo(endDate) > 0) {
            MessageDialog.show(context, "起始日期必须早于截至日期");
            return;
        }
        resetRangeColors();
        startDate = select;
        startDateText.setText(DateUtil.formatTFDate(startDate));
        endDateText.setText(DateUtil.formatTFDate(endDate));
        queryHistory();
    }
}
