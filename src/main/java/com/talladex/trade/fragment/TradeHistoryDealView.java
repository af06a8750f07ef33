/*
 * Shows a trade account's historical deals for a chosen date range, as a list with an empty-state
 * panel. The startDate and endDate fields hold the range, and the two date texts are kept in step
 * with them. Each way of changing the range (the quick tabs and the two date pickers) updates both
 * the fields and the texts, then calls queryHistory. queryHistory builds a request from the
 * current session, with the password RSA-encrypted and Base64-encoded, and sends it through
 * TradeRequestHelper. The shared callback decodes the reply, turns each entry into a TFDealOrder
 * and switches between the list and the empty layout. Construction only inflates the layout and
 * sets a default range; no query is sent until refresh or a range change.
 */
package com.talladex.trade.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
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
import com.talladex.base.taf.hk.UserBaseInfoRsp;
import com.talladex.base.util.Base64Util;
import com.talladex.base.util.CryptoUtils;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.MessageDialog;
import com.talladex.trade.R;
import com.talladex.trade.activity.adapter.StockDealAdapter;
import com.talladex.trade.api.login.QueryUserBaseAltResult;
import com.talladex.trade.api.model.TFDealOrder;
import com.talladex.trade.network.TradeRequestHelper;
import com.talladex.trade.network.TradeResponseHandler;
import com.talladex.trade.taf.hk.QueryHistoryTradeExSInfo;
import com.talladex.trade.taf.hk.QueryHistoryTradeExSReq;
import com.talladex.trade.taf.hk.QueryHistoryTradeExSRsp;
import com.talladex.trade.utils.UPHKLocalDataManager;
import com.talladex.trade.utils.TradeUtils;
import com.velrodor.taf.network.NetworkResponse;

import skin.support.content.res.SkinCompatResources;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Handles its own clicks: the class registers itself as the listener for the two date layouts and
 * the three range tabs, and onClick dispatches on the view id.
 */
public class TradeHistoryDealView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private StockDealAdapter adapter;
    /**
     * Day count for the one-week tab; the two-week tab uses twice this value, so 7 gives 14.
     */
    private static final int WEEK_DAYS = 7;
    private LinearLayout dateSelector;
    private TextView startDateText;
    private TextView endDateText;
    private LinearLayout startDateLayout;
    private LinearLayout endDateLayout;
    private TextView oneWeekText;
    private TextView twoWeekText;
    private TextView lastMonthText;
    private ImageView startDateImage;
    private ImageView endDateImage;
    /**
     * The range actually sent by queryHistory. The two date texts mirror these fields and are
     * rewritten whenever the fields change.
     */
    private TFDate startDate;
    private TFDate endDate;


    public TradeHistoryDealView(Context context) {
        this(context, null);
    }

    public TradeHistoryDealView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup();
    }
    /**
     * Must run before initViews, because initViews looks up child views that exist only after this
     * layout is inflated into the view. The adapter is created once here, and later results
     * replace its data through setDeals.
     */
    public void setup() {
        LayoutInflater.from(this.context).inflate(R.layout.fragment_stock_history_deal, this);
        this.emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_stock_entrust_list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.adapter = new StockDealAdapter(this.context, true);
        this.recyclerView.setAdapter(this.adapter);
        // 初始化视图
        initViews();
    }

    private void initViews() {
        this.dateSelector = (LinearLayout) findViewById(R.id.date_selector);
        this.startDateLayout = (LinearLayout) findViewById(R.id.layout_start_date);
        this.endDateLayout = (LinearLayout) findViewById(R.id.layout_end_date);
        this.startDateText = (TextView) this.dateSelector.findViewById(R.id.text_start_date);
        this.endDateText = (TextView) this.dateSelector.findViewById(R.id.text_end_date);
        this.oneWeekText = (TextView) findViewById(R.id.tv_oneweek);
        this.twoWeekText = (TextView) findViewById(R.id.tv_twoweek);
        this.lastMonthText = (TextView) findViewById(R.id.tv_lastmonth);
        this.startDateImage = (ImageView) findViewById(R.id.img_startdate);
        this.endDateImage = (ImageView) findViewById(R.id.img_enddate);
        // If either date text is missing from the layout, no default range is set and no click
        // listeners are attached, so the view stays inert.
        if (this.startDateText == null || this.endDateText == null) {
            return;
        }
        // Before market close the default range ends yesterday and starts at
        // DateUtil.getDayBeforeSixMonthsAgo. After close it ends today and starts at
        // DateUtil.getDateSixMonthsAgo.
        if (!TradeUtils.isAfterMarketClose()) {
            this.endDateText.setText(DateUtil.getDateDaysAgo(1));
            this.startDateText.setText(DateUtil.getDayBeforeSixMonthsAgo());
        } else {
            this.endDateText.setText(DateUtil.getTodayDashString());
            this.startDateText.setText(DateUtil.getDateSixMonthsAgo());
        }

        // The fields are parsed back from the text just written, so the request uses exactly the
        // dates the user sees.
        this.startDate = DateUtil.parseToTFDate(this.startDateText.getText().toString());
        this.endDate = DateUtil.parseToTFDate(this.endDateText.getText().toString());

        this.startDateLayout.setOnClickListener(this);
        this.endDateLayout.setOnClickListener(this);
        this.oneWeekText.setOnClickListener(this);
        this.twoWeekText.setOnClickListener(this);
        this.lastMonthText.setOnClickListener(this);
    }

    /**
     * Silently does nothing when there is no session or the session is locked. The reply arrives
     * asynchronously in callback rather than being returned here.
     */
    private void queryHistory() {
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            return;
        }
        int startDate = this.startDate.getIntDate();
        int endDate = this.endDate.getIntDate();
        QueryHistoryTradeExSReq req = new QueryHistoryTradeExSReq();
        req.account = session.account;
        req.exchange_type = "";
        req.start_date = startDate;
        req.end_date = endDate;
        try {
            // The session password is encrypted with the public key loaded from the named PEM
            // file, then Base64-encoded. If this throws, the stack trace is printed and the
            // request is still sent.
            PublicKey key = UPHKLocalDataManager.getInstance().loadPublicKey("pass_public_key.pem");
            req.password = Base64Util.encode(CryptoUtils.rsaEncryptChunked(session.password.getBytes(), key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        req.position_str = "";
        req.query_direction = 48;
        req.request_num = 0;

        TradeRequestHelper.queryHistoryTradeExS(req, this.callback);
    }

    /**
     * range 1 means one week, 2 means two weeks and 3 means last calendar month. The chosen tab
     * gets the mark color and the others the sup color. For any other value the texts are left as
     * they are, but the fields are re-parsed and a query is still sent.
     */
    private void selectDateRange(int range) {
        if (range == 1) {
            this.oneWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
            this.twoWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            this.lastMonthText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            this.endDateText.setText(DateUtil.getDateDaysAgo(1));
            this.startDateText.setText(DateUtil.getDateDaysAgo(WEEK_DAYS));
        } else if (range == 2) {
            this.oneWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            this.twoWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
            this.lastMonthText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            this.endDateText.setText(DateUtil.getDateDaysAgo(1));
            this.startDateText.setText(DateUtil.getDateDaysAgo(WEEK_DAYS * 2));
        } else if (range == 3) {
            this.oneWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            this.twoWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            this.lastMonthText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));

            // Field 2 is Calendar.MONTH and field 5 is Calendar.DATE. For example, on 15 March,
            // subtracting a month gives 15 February, and setting the day to 1 gives 1 February.
            Calendar cale = Calendar.getInstance();
            cale.add(2, -1);// 获取上个月
            cale.set(5, 1);
            Date firstDayOfLastMonth = cale.getTime();
            this.startDateText.setText(DateUtil.formatDashDate(firstDayOfLastMonth));

            // Going to the first of this month and stepping back one day lands on the last day of
            // last month whatever its length. For example, 15 March becomes 1 March, then 28 or 29
            // February.
            Calendar cale_1 = Calendar.getInstance();
            cale_1.set(5, 1);
            cale_1.add(5, -1);
            Date lastDayOfLastMonth = cale_1.getTime();
            this.endDateText.setText(DateUtil.formatDashDate(lastDayOfLastMonth));
        }

        // As in initViews, the range fields come from the texts just set, which keeps both in step
        // before the query runs.
        this.startDate = DateUtil.parseToTFDate(this.startDateText.getText().toString());
        this.endDate = DateUtil.parseToTFDate(this.endDateText.getText().toString());

        queryHistory();
    }

    /**
     * Called when the user picks a custom date, since the range then matches none of the quick
     * tabs.
     */
    private void resetTabColors() {
        this.oneWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
        this.twoWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
        this.lastMonthText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
    }

    /**
     * Shared by every query from this view. Replies are used only when msg.obj is a
     * NetworkResponse whose result is a QueryUserBaseAltResult. Otherwise the message is ignored
     * with no dialog shown.
     */
    @SuppressLint("HandlerLeak")
    private TradeResponseHandler callback = new TradeResponseHandler() {
        @Override
        public void onSuccess(Message msg) {
            if (msg.obj != null && msg.obj instanceof NetworkResponse) {
                NetworkResponse response = (NetworkResponse) msg.obj;
                if (response.result instanceof QueryUserBaseAltResult) {
                    try {
                        QueryUserBaseAltResult result = (QueryUserBaseAltResult) response.result;
                        UserBaseInfoRsp responseBase = result.responseBase;
                        // TradeUtils.decryptIfNeeded returns the body bytes to parse, based on the
                        // response header. The header is kept to check the command code below.
                        byte[] buffer = TradeUtils.decryptIfNeeded(responseBase, result.body);

                        // Only replies carrying this command code update the list. Any other code
                        // is dropped without changing the views.
                        if (responseBase.cmd == 885) {
                            ArrayList<TFDealOrder> orderList = new ArrayList<>();

                            QueryHistoryTradeExSRsp rsp = new QueryHistoryTradeExSRsp();
                            rsp.readFromBytes(buffer);
                            // A nonzero error_no is passed to handleErrorCode and the list stays
                            // empty. The code below therefore still shows the empty layout after
                            // the error is handled.
                            if (rsp.error_no != 0) {
                                handleErrorCode(rsp.error_no, rsp.error_info);
                            } else {
                                if (rsp.vList != null && rsp.vList.length > 0) {
                                    for (QueryHistoryTradeExSInfo info : rsp.vList) {
                                        orderList.add(TFDealOrder.getHisDealFromRsp(info));
                                    }
                                }
                            }

                            // The empty layout and the list are always toggled together, so
                            // exactly one of them is visible after each handled reply. The adapter
                            // keeps its old deals when the result is empty; they are just hidden.
                            if (orderList.isEmpty()) {
                                TradeHistoryDealView.this.recyclerView.setVisibility(GONE);
                                TradeHistoryDealView.this.emptyLayout.setVisibility(VISIBLE);
                            } else {
                                TradeHistoryDealView.this.emptyLayout.setVisibility(GONE);
                                TradeHistoryDealView.this.recyclerView.setVisibility(VISIBLE);
                                TradeHistoryDealView.this.adapter.setDeals(orderList);
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or cast failure goes to onFailure, which shows the message to
                        // the user.
                        onFailure("未知异常");
                    }
                }
            }
        }

        // Shows the description in a dialog. It is also called from onSuccess when parsing or
        // casting throws.
        @Override
        public void onFailure(String des) {
            MessageDialog.show(TradeHistoryDealView.this.context, des);
        }
    };

    /**
     * Rejects an end date earlier than the current start or later than today, showing a dialog and
     * leaving the range unchanged. Comparison is on TFDate, so a pick on the same day as the start
     * passes.
     */
    public void setEndDate(Date date) {
        TFDate tfDate = DateUtil.toTFDate(date);
        if (tfDate.compareTo(this.startDate) < 0) {
            MessageDialog.show(this.context, "起始日期必须早于截至日期");
            return;
        }
        if (tfDate.compareTo(DateUtil.getTodayTFDate()) > 0) {
            MessageDialog.show(this.context, "截止日期不能大于当前日期");
            return;
        }
        // A picked date means no quick tab applies, so all tabs go back to the sup color.
        resetTabColors();
        this.endDate = tfDate;
        // Both texts are rewritten from the fields, so the start text is redrawn unchanged and
        // only the end text changes.
        this.startDateText.setText(DateUtil.formatTFDate(startDate));
        this.endDateText.setText(DateUtil.formatTFDate(endDate));

        queryHistory();
    }

    /**
     * Re-sends the query for the range currently held in the fields. This is the only public way
     * to run the first query after construction.
     */
    public void refresh() {
        queryHistory();
    }

    /**
     * Checks only that the new start is not after the current end, so any past start date is
     * accepted.
     */
    public void setStartDate(Date date) {
        TFDate tfDate = DateUtil.toTFDate(date);
        if (tfDate.compareTo(this.endDate) > 0) {
            MessageDialog.show(this.context, "起始日期必须早于截至日期");
            return;
        }
        resetTabColors();
        this.startDate = tfDate;
        this.startDateText.setText(DateUtil.formatTFDate(tfDate));
        // Like setEndDate, this rewrites both texts from the fields. Only the start text actually
        // changes here.
        this.endDateText.setText(DateUtil.formatTFDate(endDate));

        queryHistory();
    }

    /**
     * The date pickers never change state directly. They call setStartDate or setEndDate, which
     * validate the date, update the fields and texts, and query.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_start_date) {
            TimePickerView timePickerView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    setStartDate(date);
                }
            })
                    .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                    .setCancelText("取消")//取消按钮文字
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


            // The picker opens on today's date, not on the start date currently shown.
            Calendar calendar = Calendar.getInstance();
            timePickerView.setDate(calendar);
            timePickerView.show();
        } else if (v.getId() == R.id.layout_end_date) {
            TimePickerView timePickerView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    setEndDate(date);
                }
            })
                    .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                    .setCancelText("取消")//取消按钮文字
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


            // As with the start picker, this opens on today rather than on the current end date.
            Calendar calendar = Calendar.getInstance();
            timePickerView.setDate(calendar);
            timePickerView.show();
        } else if (v.getId() == R.id.tv_oneweek) {
            selectDateRange(1);
        } else if (v.getId() == R.id.tv_twoweek) {
            selectDateRange(2);
        } else if (v.getId() == R.id.tv_lastmonth) {
            selectDateRange(3);
        }
    }
}
