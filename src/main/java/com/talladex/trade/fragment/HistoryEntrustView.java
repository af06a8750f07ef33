/*
 * Shows a filterable list of past entrust orders for the logged-in account. On refresh, or
 * whenever the date range changes, it queries the history order service for the range held in
 * startDate and endDate. It converts each record to a TFNewEntrustOrder, looks up stock names
 * through a quotation request, and then shows either the list or an empty layout. The range is
 * kept twice, as the two label texts and as the two TFDate fields, and every change path rewrites
 * both so that the fields queryHistoryOrders reads match what the user sees. Nothing is queried at
 * construction; a caller must invoke refresh for the first load.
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
import com.talladex.tfi_export_new_trade.bean.QueryHistoryOrderInfoRsp;
import com.talladex.tfi_export_new_trade.bean.TFNewEntrustOrder;
import com.talladex.trade.R;
import com.talladex.trade.activity.adapter.EntrustOrderAdapter;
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

public class HistoryEntrustView extends LinearLayout implements EntrustOrderAdapter.OnEntrustActionListener, View.OnClickListener {

    /**
     * Length of the one-week preset in days; the two-week preset doubles it.
     */
    private static final int ONE_WEEK_DAYS = 7;

    private RecyclerView entrustList;

    private RelativeLayout emptyLayout;

    private EntrustOrderAdapter adapter;

    private Context context;

    private LinearLayout dateSelector,startDateLayout,endDateLayout;

    private TextView startDateText, endDateText;

    private TextView oneWeekText, twoWeekText, lastMonthText;
    private ImageView startDateImage,endDateImage;

    /**
     * Current range start as sent to the server; set from the label text in initDateViews and
     * selectRange, or directly in setStartDate, and left null if the date labels are not found in
     * the layout.
     */
    private TFDate startDate;

    /**
     * Current range end; setEndDate compares a new pick against startDate and today before
     * replacing it.
     */
    private TFDate endDate;


    public HistoryEntrustView(Context context) {
        this(context, null);
    }

    public HistoryEntrustView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initView inflates with this stored context, so it must be set before that call.
        this.context = context;

        initView();
    }

    public void initView() {
        // Passing this as the root attaches the inflated layout to this view, so the findViewById
        // calls below search its children.
        LayoutInflater.from(context).inflate(R.layout.fragment_stock_history_entrust, this);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);

        entrustList = (RecyclerView) findViewById(R.id.rv_stock_entrust_list);
        entrustList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new EntrustOrderAdapter(context, 1002);
        adapter.setListener(this);
        entrustList.setAdapter(adapter);

        initDateViews();
    }

    private void initDateViews() {
        dateSelector = (LinearLayout) findViewById(R.id.date_selector);
        startDateLayout = (LinearLayout) findViewById(R.id.layout_start_date);
        endDateLayout = (LinearLayout) findViewById(R.id.layout_end_date);
        startDateText = (TextView) dateSelector.findViewById(R.id.text_start_date);
        endDateText  = (TextView)  dateSelector.findViewById(R.id.text_end_date);
        oneWeekText = (TextView) findViewById(R.id.tv_oneweek);
        twoWeekText = (TextView) findViewById(R.id.tv_twoweek);
        lastMonthText = (TextView) findViewById(R.id.tv_lastmonth);
        startDateImage=(ImageView) findViewById(R.id.img_startdate);
        endDateImage=(ImageView) findViewById(R.id.img_enddate);
        // Listeners are attached and the range fields set only when both labels exist; otherwise
        // startDate and endDate stay null and the date controls do not respond to taps.
        if (startDateText != null && endDateText != null) {
            // Unless TradeUtils.isAfterMarketClose() is true, the window stops at
            // getDateDaysAgo(1) rather than today, and the start helper is switched together with
            // it.
            if (!TradeUtils.isAfterMarketClose()) {
                endDateText.setText(DateUtil.getDateDaysAgo(1));
                startDateText.setText(DateUtil.getDayBeforeSixMonthsAgo());
            } else {
                endDateText.setText(DateUtil.getTodayDashString());
                startDateText.setText(DateUtil.getDateSixMonthsAgo());
            }
            // The fields are parsed back from the label text so that fields and labels start out
            // equal.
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
     * Sends the history query for the current range; with no session or a locked session nothing
     * is sent and the list keeps what it shows.
     */
    private void queryHistoryOrders() {
        TFSession session = SessionManager.getInstance().getSession();
        if (session != null && !session.isLock) {
            // Dates go to the server as the integer form from getIntDate, not as the label
            // strings.
            int start = startDate.getIntDate();
            int end = endDate.getIntDate();
            HashMap<String, Object> params = new HashMap<>();
            params.put("exchangeType", "");
            params.put("fundAccount", session.account);
            params.put("startDate", start);
            params.put("endDate", end);
            params.put("queryDirection", "0");

            ExportTradeApi.queryHistoryOrders(context, params, new ResponseCallback<ArrayList<QueryHistoryOrderInfoRsp>>() {
                @Override
                public void onSuccess(ArrayList<QueryHistoryOrderInfoRsp> list) {
                    // A null or empty response leaves result null, which loadOrderQuotes passes
                    // straight to setAdapter, showing the empty layout.
                    ArrayList<TFNewEntrustOrder> result = null;
                    if (list != null && !list.isEmpty()) {
                        result = new ArrayList<>();
                        for (QueryHistoryOrderInfoRsp temp : list) {
                            result.add(TFNewEntrustOrder.getHisOrderFromRsp(temp));
                        }
                    }
                    loadOrderQuotes(result);
                }

                @Override
                public void onFailure(String message) {
                    // A failed request shows the empty layout; the failure message itself is not
                    // displayed.
                    setAdapter(null);
                }
            });
        }
    }

    /**
     * Fills in stock names before display: one quotation request covers every order whose marketId
     * is not -1, and whether that request succeeds or errors the orders are shown.
     */
    private void loadOrderQuotes(final ArrayList<TFNewEntrustOrder> orders) {
        if (orders != null && !orders.isEmpty()) {
            ArrayList<SimpleStock> stocks = new ArrayList<>();
            for (TFNewEntrustOrder order : orders) {
                // Orders with marketId -1 are left out of the quote request and skipped again when
                // names are matched, so their stockName stays as the conversion set it.
                if (order.marketId == -1) {
                    continue;
                }
                int exchangeId = Utils.Companion.getExchangeIdBy(order.marketId);
                stocks.add(new SimpleStock(exchangeId, order.marketId, order.stockCode, ""));
            }
            QuoteRequests.getSymbolQuotation(QuoteFields.getAllFields(), stocks, new QuoteRequests.ResultCallback<Quotation>() {
                @Override
                public void onDataList(List<Quotation> list) {
                    if (list != null && !list.isEmpty()) {
                        // Each quotation is compared with every order on both code and market id,
                        // so orders for the same code on different markets each get their own
                        // name; the nested loop costs quotes times orders comparisons.
                        for (Quotation quotation : list) {
                            for (TFNewEntrustOrder order : orders){
                                if (order.marketId == -1) {
                                    continue;
                                }
                                if (order.stockCode.equals(quotation.getCode()) && order.getMarketId() == quotation.getMarketId()) {
                                    order.stockName = quotation.getName();
                                }
                            }
                        }
                    }
                    setAdapter(orders);
                }

                @Override
                public void onUpdateError(int i, String s) {
                    // On a quote error the orders are still shown, with the names they already
                    // had.
                    setAdapter(orders);
                }
            });
        } else {
            setAdapter(orders);
        }
    }

    /**
     * Public entry point for reloading with the current range, and the only trigger for the first
     * load.
     */
    public void refresh() {
        queryHistoryOrders();
    }

    @Override
    public void onModify(TFNewEntrustOrder order) {

    }

    @Override
    public void onCancel(TFNewEntrustOrder order) {

    }

    /**
     * Date label taps open a picker dialog; preset taps go to selectRange with 1 for one week, 2
     * for two weeks and 3 for the previous calendar month.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_start_date) {
            // Picker colours come from SkinCompatResources so they follow the active skin; the
            // dialog can be dismissed by tapping outside it.
            TimePickerView pickerView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The picked date is validated in setStartDate; an invalid pick leaves the
                    // range unchanged.
                    setStartDate(date);
                }
            }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                    .setCancelText("取消").setSubmitText("确定").setContentSize(16).setTitleSize(14)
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
            // The picker opens on the current date, not on the start date already chosen.
            pickerView.setDate(Calendar.getInstance());
            pickerView.show();
        } else if (v.getId() == R.id.layout_end_date) {
            TimePickerView pickerView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                   setEndDate(date);
                }
            }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                    .setCancelText("取消").setSubmitText("确定").setContentSize(16).setTitleSize(14)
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
            // Like the start picker, the end picker opens on the current date and hands the pick
            // to setEndDate for checks.
            pickerView.setDate(Calendar.getInstance());
            pickerView.show();
        } else if (v.getId() == R.id.tv_oneweek) {
            selectRange(1);
        } else if (v.getId() == R.id.tv_twoweek) {
            selectRange(2);
        } else if (v.getId() == R.id.tv_lastmonth) {
            selectRange(3);
        }
    }

    /**
     * Applies a preset: it highlights the chosen preset with the mark colour and the other two
     * with the sup colour, writes both labels, re-parses the fields from them and queries. A value
     * other than 1, 2 or 3 changes no label but still re-parses and queries.
     */
    private void selectRange(int selectedRange) {
        if (selectedRange == 1) {
            oneWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
            twoWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            lastMonthText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            endDateText.setText(DateUtil.getDateDaysAgo(1));
            startDateText.setText(DateUtil.getDateDaysAgo(ONE_WEEK_DAYS));
        } else if (selectedRange == 2) {
            oneWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            twoWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
            lastMonthText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            endDateText.setText(DateUtil.getDateDaysAgo(1));
            startDateText.setText(DateUtil.getDateDaysAgo(ONE_WEEK_DAYS * 2));
        } else if (selectedRange == 3) {
            oneWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            twoWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            lastMonthText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));

            // Stepping back a month and then setting day 1 gives the first day of the previous
            // month; any day in March yields the 1st of February.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            startDateText.setText(DateUtil.formatDashDate(calendar.getTime()));
            // A fresh Calendar is needed because the first one was moved. Setting day 1 before
            // subtracting a day gives the last day of the previous month: any day in March becomes
            // the 1st of March, then the last day of February; subtracting first would give
            // yesterday instead.
            calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            endDateText.setText(DateUtil.formatDashDate(calendar.getTime()));
        }
        // The fields are re-read from the label text so the query uses exactly what is shown.
        startDate = DateUtil.parseToTFDate(startDateText.getText().toString());
        endDate = DateUtil.parseToTFDate(endDateText.getText().toString());
        queryHistoryOrders();
    }

    /**
     * Clears the preset highlight; called when a custom date is accepted so no preset looks
     * selected.
     */
    private void resetRangeColors() {
        oneWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
        twoWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
        lastMonthText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
    }

    /**
     * Shows the list when there is at least one order; for null or empty input it only swaps
     * visibility and leaves the adapter's data as it was.
     */
    private void setAdapter(ArrayList<TFNewEntrustOrder> list) {
        if (list != null && !list.isEmpty()) {
            emptyLayout.setVisibility(GONE);
            entrustList.setVisibility(VISIBLE);
            adapter.setEntrusts(list);
        } else {
            entrustList.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Accepts a picked start only if it is not after endDate; equal dates pass because only
     * compareTo > 0 is rejected. Otherwise a message says the start must precede the end and
     * nothing changes.
     */
    public void setStartDate(Date date){
        TFDate selectDate = DateUtil.toTFDate(date);
        if (selectDate.compareTo(endDate) > 0) {
            MessageDialog.show(context, "起始日期必须早于截至日期");
            return;
        }
        // A custom pick clears the preset highlight, and both labels are rewritten in formatTFDate
        // form so they match the fields.
        resetRangeColors();
        startDate = selectDate;
        startDateText.setText(DateUtil.formatTFDate(startDate));
        endDateText.setText(DateUtil.formatTFDate(endDate));
        queryHistoryOrders();
    }

    /**
     * Accepts a picked end only if it is not before startDate and not after getTodayTFDate; ties
     * with either pass. A rejection shows a message and leaves the range and labels as they were.
     */
    public void setEndDate(Date date){
        TFDate selectDate = DateUtil.toTFDate(date);
        if (selectDate.compareTo(startDate) < 0) {
            MessageDialog.show(context, "起始日期必须早于截至日期");
            return;
        }

        if (selectDate.compareTo(DateUtil.getTodayTFDate()) > 0) {
            MessageDialog.show(context, "截止日期不能大于当前日期");
            return;
        }

        resetRangeColors();
        endDate = selectDate;
        startDateText.setText(DateUtil.formatTFDate(startDate));
        endDateText.setText(DateUtil.formatTFDate(endDate));
        queryHistoryOrders();
    }

}
