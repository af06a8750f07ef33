/*
 * Shows simulated-trade order records for a chosen date range in a list, and switches to an empty
 * layout when none come back. The startDate and endDate fields hold the range, and two text views
 * mirror it. initViews seeds them, while date picker dialogs and three quick-range labels change
 * them. Each change calls loadOrders, which sends the range and the constructor's type to
 * SimTradeApi.orderQuery and passes the result to OrderAdapter. This view is also the adapter's
 * OrderActionListener. Nothing is queried at construction; refresh or a range change starts the
 * first load.
 */
package com.talladex.trade.simlua;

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
import com.talladex.base.data.model.TFDate;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.MessageDialog;
import com.talladex.trade.R;
import com.talladex.trade.simlua.adapter.OrderAdapter;
import com.talladex.trade.simlua.api.SimTradeApi;
import com.talladex.trade.simlua.model.TFSimOrderQueryInfo;
import com.talladex.trade.simlua.model.TFSimOrderQueryResponse;
import com.talladex.trade.utils.TradeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import skin.support.content.res.SkinCompatResources;

/**
 * 历史委托
 */
public class EntrustHistoryView extends LinearLayout
        implements OrderAdapter.OrderActionListener, View.OnClickListener {

    /**
     * Context kept from the constructor for inflation, the adapter, the API call, the pickers and
     * the dialogs.
     */
    private Context context;
    /**
     * Length of a week in days; the one- and two-week quick ranges are multiples of it.
     */
    private static final int WEEK_DAYS = 7;
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private OrderAdapter adapter;
    private LinearLayout dateSelector;
    private TextView startDateText;
    private TextView endDateText;
    private LinearLayout layoutStartDate;
    private LinearLayout layoutEndDate;
    private TextView tvOneWeek;
    private TextView tvTwoWeek;
    private TextView tvLastMonth;
    private ImageView imgStartDate;
    private ImageView imgEndDate;
    /**
     * Range sent with each query. They are assigned only when initViews finds both date text
     * views, and loadOrders reads them without a null check.
     */
    private TFDate startDate, endDate;
    /**
     * Handed unchanged to SimTradeApi.orderQuery as its first filter argument; it is set only by
     * the constructor.
     */
    private int type = 0;

    /**
     * Code-only constructor with no XML attributes, forwarding to the three-argument form.
     */
    public EntrustHistoryView(Context context, int type) {
        this(context, null, type);
    }

    public EntrustHistoryView(Context context, @Nullable AttributeSet attrs, int type) {
        super(context, attrs);
        this.context = context;
        this.type = type;
        // Runs inflation and range seeding inside the constructor, so the view is fully wired once
        // it is built.
        initView();
    }


    public void initView() {

        // Inflates the entrust layout directly into this LinearLayout, which the lookups below
        // depend on.
        LayoutInflater.from(context).inflate(R.layout.fragment_stock_history_entrust, this);

        emptyLayout = findViewById(R.id.empty_layout);

        recyclerView = findViewById(R.id.rv_stock_entrust_list);
        // Vertical list. The adapter below is built once, with 1002 passed as is, and each later
        // load only gives it new orders.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        // 委托列表适配器
        adapter = new OrderAdapter(this.context, 1002);
        // Registers this view as the adapter's OrderActionListener, so onModify and onCancel below
        // receive the adapter's order actions.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // Has to run after inflation, because it looks up views from the inflated layout.
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The date views are found in the inflated layout; the two text views below are searched
        // only within date_selector.
        dateSelector = findViewById(R.id.date_selector);
        layoutStartDate = findViewById(R.id.layout_start_date);
        layoutEndDate = findViewById(R.id.layout_end_date);

        // Searched under dateSelector, so these texts are found only if they are inside the
        // date_selector container.
        startDateText = dateSelector.findViewById(R.id.text_start_date);
        endDateText = dateSelector.findViewById(R.id.text_end_date);

        tvOneWeek = findViewById(R.id.tv_oneweek);
        tvTwoWeek = findViewById(R.id.tv_twoweek);
        tvLastMonth = findViewById(R.id.tv_lastmonth);

        imgStartDate = findViewById(R.id.img_startdate);
        imgEndDate = findViewById(R.id.img_enddate);

        // When either text view is absent, the range stays null and no listeners are set, so the
        // date and quick-range controls stay inert.
        if (startDateText != null && endDateText != null) {
            // Before market close, as reported by TradeUtils.isAfterMarketClose(), the range ends
            // one day back and begins at DateUtil.getDayBeforeSixMonthsAgo(). After it, the range
            // ends today and begins at DateUtil.getDateSixMonthsAgo().
            if (!TradeUtils.isAfterMarketClose()) {
                endDateText.setText(DateUtil.getDateDaysAgo(1));
                startDateText.setText(DateUtil.getDayBeforeSixMonthsAgo());
            } else {
                endDateText.setText(DateUtil.getTodayDashString());
                startDateText.setText(DateUtil.getDateSixMonthsAgo());
            }
            // Parsing the just-written text keeps the stored range and the displayed text in step
            // from the start.
            startDate = DateUtil.parseToTFDate(startDateText.getText().toString());
            endDate = DateUtil.parseToTFDate(endDateText.getText().toString());

            layoutStartDate.setOnClickListener(this);
            layoutEndDate.setOnClickListener(this);
            tvOneWeek.setOnClickListener(this);
            tvTwoWeek.setOnClickListener(this);
            tvLastMonth.setOnClickListener(this);
        }
    }

    /**
     * 按日期区间查询委托记录
     */
    private void loadOrders() {

        // String forms of the range for the request; a null field here would fail before any
        // request is made.
        String strStartDate = startDate.getStringDate();
        String strEndDate = endDate.getStringDate();

        // The two zero arguments are passed unchanged. The outcome is delivered asynchronously to
        // the callback.
        SimTradeApi.orderQuery(this.context, type, 0, 0, strStartDate, strEndDate, new ResponseCallback<TFSimOrderQueryResponse>() {
            @Override
            public void onSuccess(TFSimOrderQueryResponse response) {
                // Filled only when the error code is 0. A null response or a server error leaves
                // it null, so the empty layout is shown.
                ArrayList<TFSimOrderQueryInfo> orders = null;
                if (response != null) {
                    // On a nonzero code the server's error text goes to a dialog and the list is
                    // not updated.
                    if (response.getError().getErrorCode() == 0) {
                        orders = response.getVList();
                    } else {
                        MessageDialog.show(context, response.getError().getErrorInfo());
                    }
                }
                // No orders means the list is hidden and the empty layout shown. The adapter's
                // previous rows remain but stay out of sight until orders arrive again.
                if (orders == null || orders.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setOrders(orders);
                }
            }

            @Override
            public void onFailure(String error) {
                // On request failure only a dialog appears; whatever the last successful load
                // displayed stays on screen.
                MessageDialog.show(context, error);
            }
        });

    }

    /**
     * Target of the start-date picker. A start after the current end brings up a dialog and leaves
     * everything as it was; a start equal to the end is allowed.
     */
    public void setStartDate(Date date) {
        TFDate temp = DateUtil.toTFDate(date);
        if (temp.compareTo(this.endDate) > 0) {
            MessageDialog.show(this.context, "起始日期必须早于截至日期");
            return;
        }
        // A hand-picked date is not a quick range, so every quick-range label is dimmed.
        resetRangeColors();
        this.startDate = temp;
        this.startDateText.setText(DateUtil.formatTFDate(this.startDate));
        // The end text is rewritten as well, so both dates show the same formatTFDate style even
        // after a quick range.
        this.endDateText.setText(DateUtil.formatTFDate(this.endDate));
        loadOrders();
    }


    /**
     * Target of the end-date picker. An end before the start is rejected first, then an end after
     * today, each with its own message. Otherwise the new end is stored and orders reload.
     */
    public void setEndDate(Date date) {
        TFDate temp = DateUtil.toTFDate(date);
        if (temp.compareTo(this.startDate) < 0) {
            MessageDialog.show(this.context, "起始日期必须早于截至日期");
            return;
        }
        // Only dates strictly after DateUtil.getTodayTFDate() are refused, so today is a valid
        // end.
        if (temp.compareTo(DateUtil.getTodayTFDate()) > 0) {
            MessageDialog.show(this.context, "截止日期不能大于当前日期");
            return;
        }
        // Dims all quick-range labels, because the range is now custom.
        resetRangeColors();
        this.endDate = temp;
        this.startDateText.setText(DateUtil.formatTFDate(this.startDate));
        this.endDateText.setText(DateUtil.formatTFDate(this.endDate));
        loadOrders();
    }

    /**
     * 选择快捷日期区间
     */
    private void selectDateRange(int index) {

        // The index comes from onClick: 1 is one week, 2 is two weeks, 3 is last month. The chosen
        // label gets the mark color and the others the sup color.
        if (index == 1) {
            //近一周
            tvOneWeek.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
            tvTwoWeek.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            tvLastMonth.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));

            // The range ends one day back and starts WEEK_DAYS days back, using
            // DateUtil.getDateDaysAgo for both.
            this.endDateText.setText(DateUtil.getDateDaysAgo(1));
            this.startDateText.setText(DateUtil.getDateDaysAgo(WEEK_DAYS));
        } else if (index == 2) {
            //近两周
            tvOneWeek.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            tvTwoWeek.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
            tvLastMonth.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));

            this.endDateText.setText(DateUtil.getDateDaysAgo(1));
            // The start moves to 14 days back; the end stays one day back.
            this.startDateText.setText(DateUtil.getDateDaysAgo(WEEK_DAYS * 2));
        } else if (index == 3) {
            //上个月
            tvOneWeek.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            tvTwoWeek.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            tvLastMonth.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));

            // First day of last month: go back one month, then set the day to 1. Example: on July
            // 20 this yields June 20, then June 1; a January date yields December 1 of the year
            // before.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, -1);
            cal.set(Calendar.DATE, 1);
            this.startDateText.setText(DateUtil.formatDashDate(cal.getTime()));

            //设置结束时间
            cal = Calendar.getInstance();
            // Last day of last month: set today to the 1st, then subtract a day. Example: July 20
            // becomes July 1, then June 30.
            cal.set(Calendar.DATE, 1);
            cal.add(Calendar.DATE, -1);
            this.endDateText.setText(DateUtil.formatDashDate(cal.getTime()));
        }
        // The stored range is rebuilt from the text views. With an index outside 1 to 3, the texts
        // are unchanged, but the range is still reparsed and the list reloaded.
        this.startDate = DateUtil.parseToTFDate(this.startDateText.getText().toString());
        this.endDate = DateUtil.parseToTFDate(this.endDateText.getText().toString());
        loadOrders();
    }

    /**
     * 重置日期时间区段的颜色变更字体颜色
     */
    private void resetRangeColors() {
        // Restores the unselected color on all three quick-range labels; used after a manual date
        // pick.
        tvOneWeek.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
        tvTwoWeek.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
        tvLastMonth.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
    }

    /**
     * 刷新数据列表
     */
    public void refresh() {
        // Reloads with the range as it stands; without a range change, this is how the first load
        // happens.
        loadOrders();
    }

    /**
     * 修改订单
     */
    @Override
    public void onModify(TFSimOrderQueryInfo order) {

    }

    /**
     * 取消订单
     */
    @Override
    public void onCancel(TFSimOrderQueryInfo order) {
    }


    @Override
    public void onClick(View view) {

        // A fresh picker dialog is built on every tap. It opens on today's date, and its selection
        // is validated by setStartDate or setEndDate before anything changes.
        if (view.getId() == R.id.layout_start_date) {
            TimePickerView pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    setStartDate(date);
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
            // The picker starts on the current date, whatever start date is stored.
            pvTime.setDate(Calendar.getInstance());
            pvTime.show();
        } else if (view.getId() == R.id.layout_end_date) {
            // Built like the start picker, with its own title and with the pick routed to
            // setEndDate.
            TimePickerView pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    setEndDate(date);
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
            pvTime.setDate(Calendar.getInstance());
            pvTime.show();
        } else if (view.getId() == R.id.tv_oneweek) {
            // Each quick-range label passes the index selectDateRange uses for that range.
            selectDateRange(1);
        } else if (view.getId() == R.id.tv_twoweek) {
            selectDateRange(2);
        } else if (view.getId() == R.id.tv_lastmonth) {
            selectDateRange(3);
        }
    }
}
