/*
 * Lists a user's past orders for a chosen date range, picked either through two date pickers or
 * three quick-range labels. The range is kept twice: as text in mStartDate/mEndDate for display
 * and as startTFDate/endTFDate for the request, and every path that changes it updates both before
 * calling queryHistoryOrders. That method builds a QueryHistoryOrderReq from the current session,
 * encrypts the session password, and sends it with mResponseCallback. The callback decodes the
 * reply, fills the adapter, and switches between the list and the empty layout.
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
import com.talladex.trade.activity.adapter.EntrustAdapter;
import com.talladex.trade.api.login.QueryUserBaseAltResult;
import com.talladex.trade.api.model.TFEntrustOrder;
import com.talladex.trade.network.TradeRequestHelper;
import com.talladex.trade.network.TradeResponseHandler;
import com.talladex.trade.taf.hk.QueryHistoryOrderInfo;
import com.talladex.trade.taf.hk.QueryHistoryOrderReq;
import com.talladex.trade.taf.hk.QueryHistoryOrderRsp;
import com.talladex.trade.utils.TradeUtils;
import com.talladex.trade.utils.UPHKLocalDataManager;
import com.velrodor.taf.network.NetworkResponse;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import skin.support.content.res.SkinCompatResources;

/**
 * Receives adapter actions through OnEntrustActionListener and clicks on the date selectors and
 * quick-range labels through OnClickListener.
 */
public class HistoryEntrustView2 extends LinearLayout implements EntrustAdapter.OnEntrustActionListener,
        View.OnClickListener {
    /**
     * Base for the quick ranges: option 1 starts 7 days back and option 2 starts 14 days back.
     */
    private static final int WEEK_DAYS = 7;

    private Context mContext;
    private RelativeLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private EntrustAdapter mAdapter;

    private LinearLayout mDateSelector;
    private LinearLayout mDateSelectorStart;
    private LinearLayout mDateSelectorEnd;
    private TextView mStartDate;
    private TextView mEndDate;
    private TextView oneWeek;
    private TextView twoWeek;
    private TextView lastMonth;
    private ImageView startImg;
    private ImageView endImg;

    /**
     * The range actually sent in the request; initViews sets both from the default text, and later
     * changes come only from selectQuickRange and the two date-selected methods.
     */
    private TFDate startTFDate;
    private TFDate endTFDate;

    public HistoryEntrustView2(Context context) {
        this(context, null);
    }

    public HistoryEntrustView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // init inflates the layout into this view and wires the list and date controls, so the
        // view is ready once the constructor returns.
        init();
    }

    public void init() {
        LayoutInflater.from(mContext).inflate(R.layout.fragment_stock_history_entrust, this);
        mEmptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_stock_entrust_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new EntrustAdapter(mContext, 1002);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);

        initViews();
    }

    private void initViews() {
        mDateSelector = (LinearLayout) findViewById(R.id.date_selector);
        mDateSelectorStart = (LinearLayout) findViewById(R.id.layout_start_date);
        mDateSelectorEnd = (LinearLayout) findViewById(R.id.layout_end_date);


        // The two date labels are looked up inside mDateSelector rather than in the whole view.
        mStartDate = (TextView) mDateSelector.findViewById(R.id.text_start_date);
        mEndDate = (TextView) mDateSelector.findViewById(R.id.text_end_date);
        oneWeek = (TextView) findViewById(R.id.tv_oneweek);
        twoWeek = (TextView) findViewById(R.id.tv_twoweek);
        lastMonth = (TextView) findViewById(R.id.tv_lastmonth);
        startImg = (ImageView) findViewById(R.id.img_startdate);
        endImg = (ImageView) findViewById(R.id.img_enddate);

        // If either label is missing, the method stops before the defaults and the click listeners
        // are set, so the TFDate fields stay null and no selector responds.
        if(mStartDate == null || mEndDate == null){
            return;
        }

        // The default range depends on TradeUtils.isAfterMarketClose: before the close the end
        // comes from getDateDaysAgo(1) and the start from getDayBeforeSixMonthsAgo; after the
        // close the end is today and the start is six months back.
        if (!TradeUtils.isAfterMarketClose()) {
            mEndDate.setText(DateUtil.getDateDaysAgo(1));
            mStartDate.setText(DateUtil.getDayBeforeSixMonthsAgo());
        } else {
            mEndDate.setText(DateUtil.getTodayDashString());
            mStartDate.setText(DateUtil.getDateSixMonthsAgo());
        }

        // The TFDate values are parsed back from the label text, so the request always matches
        // what the user sees.
        startTFDate = DateUtil.parseToTFDate(mStartDate.getText().toString());
        endTFDate = DateUtil.parseToTFDate(mEndDate.getText().toString());

        mDateSelectorStart.setOnClickListener(this);
        mDateSelectorEnd.setOnClickListener(this);
        oneWeek.setOnClickListener(this);
        twoWeek.setOnClickListener(this);
        lastMonth.setOnClickListener(this);
    }

    /**
     * Sends nothing when there is no session or it is locked; the list then keeps whatever it
     * showed before.
     */
    private void queryHistoryOrders() {
        TFSession session = SessionManager.getInstance().getSession();
        if (session != null && !session.isLock) {
            int startDate = startTFDate.getIntDate();
            int endDate = endTFDate.getIntDate();
            QueryHistoryOrderReq req = new QueryHistoryOrderReq();
            req.account = session.account;
            req.exchange_type = "";
            // The stock account reuses the session account.
            req.stock_account = req.account;
            req.start_date = startDate;
            req.end_date = endDate;
            // Paging fields stay at their starting values: an empty position string, direction '0'
            // and a request_num of 0.
            req.position_str = "";
            req.query_direction = '0';

            // The session password is RSA-encrypted in chunks with the key in pass_public_key.pem
            // and then Base64-encoded. If loading or encryption throws, the trace is printed and
            // the request is still sent without req.password being set here.
            try {
                PublicKey publicKey = UPHKLocalDataManager.getInstance().loadPublicKey("pass_public_key.pem");
                req.password = Base64Util.encode(CryptoUtils.rsaEncryptChunked(session.password.getBytes(), publicKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
            req.request_num = 0;
            TradeRequestHelper.queryHistoryOrder(req, mResponseCallback);
        }
    }

    /**
     * Puts all three quick-range labels back to the normal color; called when a custom date is
     * picked so that no quick range looks selected.
     */
    private void resetRangeColors(){
        oneWeek.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
        twoWeek.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
        lastMonth.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
    }

    /**
     * Highlights the chosen label, writes the range into the text views, then reparses and
     * queries. Options 1 and 2 end at getDateDaysAgo(1); option 3 covers the whole previous
     * calendar month. Any other value leaves the text as it is but still reparses and queries.
     */
    private void selectQuickRange(int option) {
        if(option == 1){
            oneWeek.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
            twoWeek.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            lastMonth.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            mEndDate.setText(DateUtil.getDateDaysAgo(1));
            mStartDate.setText(DateUtil.getDateDaysAgo(WEEK_DAYS));
        }else if(option == 2){
            oneWeek.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            twoWeek.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
            lastMonth.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            mEndDate.setText(DateUtil.getDateDaysAgo(1));
            mStartDate.setText(DateUtil.getDateDaysAgo(WEEK_DAYS * 2));
        }else if(option == 3){
            oneWeek.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            twoWeek.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            lastMonth.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
            Calendar c = Calendar.getInstance();
            // The month is moved back before the day is set to 1. On 31 March the add clamps to 28
            // or 29 February, and setting day 1 then gives 1 February.
            c.add(Calendar.MONTH, -1);
            c.set(Calendar.DAY_OF_MONTH, 1);
            mStartDate.setText(DateUtil.formatDashDate(c.getTime()));

            c = Calendar.getInstance();
            // Going to the first of the current month and then back one day gives the last day of
            // the previous month at any month length; for example, 1 May minus one day is 30
            // April.
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.add(Calendar.DAY_OF_MONTH, -1);
            mEndDate.setText(DateUtil.formatDashDate(c.getTime()));
        }
        // This runs after every option, so the request always uses the dates shown in the labels.
        startTFDate = DateUtil.parseToTFDate(mStartDate.getText().toString());
        endTFDate = DateUtil.parseToTFDate(mEndDate.getText().toString());
        queryHistoryOrders();
    }

    /**
     * Rejects a start later than the current end with a message; a start equal to the end passes,
     * because only compareTo > 0 fails. On success it clears the quick-range highlight, stores the
     * date, rewrites both labels through formatTFDate and queries again.
     */
    public void onStartDateSelected(Date date) {
        TFDate selectDate = DateUtil.toTFDate(date);
        if (selectDate.compareTo(endTFDate) > 0) {
            MessageDialog.show(mContext, "起始日期必须早于截至日期");
            return;
        }

        resetRangeColors();
        startTFDate = selectDate;
        mStartDate.setText(DateUtil.formatTFDate(startTFDate));
        mEndDate.setText(DateUtil.formatTFDate(endTFDate));
        queryHistoryOrders();
    }

    /**
     * Rejects an end before the start or after today (getTodayTFDate), each with its own message;
     * an end equal to the start or to today is accepted. On success it updates and queries the
     * same way as onStartDateSelected.
     */
    public void onEndDateSelected(Date date) {
        TFDate selectDate = DateUtil.toTFDate(date);
        if (selectDate.compareTo(startTFDate) < 0) {
            MessageDialog.show(mContext, "起始日期必须早于截至日期");
            return;
        }
        if(selectDate.compareTo(DateUtil.getTodayTFDate()) > 0){
            MessageDialog.show(mContext, "截止日期不能大于当前日期");
            return;
        }

        resetRangeColors();
        endTFDate = selectDate;
        mStartDate.setText(DateUtil.formatTFDate(startTFDate));
        mEndDate.setText(DateUtil.formatTFDate(endTFDate));
        queryHistoryOrders();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_start_date) {
            // A new year-month-day picker is built on each click; the chosen date goes to
            // onStartDateSelected, which does the validation.
            TimePickerView pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    onStartDateSelected(date);
                }
            }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("取消").setSubmitText("确定").setContentSize(16)
                    .setTitleSize(14).setTitleText("请选择开始日期").setOutSideCancelable(true).isDialog(true).setBgColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color))
                    .setTitleBgColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color))
                    .setTextColorCenter(SkinCompatResources.getInstance().getColor(R.color.global_accent_color))
                    .setTitleColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color))
                    .setSubmitColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color))
                    .setCancelColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color))
                    .isCyclic(false).build();
            // The picker opens on today's date, not on the start date currently selected.
            Calendar c = Calendar.getInstance();
            pvTime.setDate(c);
            pvTime.show();
        } else if (v.getId() == R.id.layout_end_date) {
            // Same picker as for the start date, except that it has its own title and hands the
            // result to onEndDateSelected.
            TimePickerView pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    onEndDateSelected(date);
                }
            }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("取消").setSubmitText("确定").setContentSize(16)
                    .setTitleSize(14).setTitleText("请选择截止日期").setOutSideCancelable(true).isDialog(true).setBgColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color))
                    .setTitleBgColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color))
                    .setTextColorCenter(SkinCompatResources.getInstance().getColor(R.color.global_accent_color))
                    .setTitleColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color))
                    .setSubmitColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color))
                    .setCancelColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color))
                    .isCyclic(false).build();
            Calendar c = Calendar.getInstance();
            pvTime.setDate(c);
            pvTime.show();
        } else if (v.getId() == R.id.tv_oneweek) {
            selectQuickRange(1);
        } else if (v.getId() == R.id.tv_twoweek) {
            selectQuickRange(2);
        } else if (v.getId() == R.id.tv_lastmonth) {
            selectQuickRange(3);
        }
    }

    /**
     * Runs the query again with the current range and does not reset it to the default.
     */
    public void reload() {
        queryHistoryOrders();
    }

    @Override
    public void onCancel(TFEntrustOrder order) {

    }

    @Override
    public void onModify(TFEntrustOrder order) {

    }

    @SuppressLint("HandlerLeak")
    private TradeResponseHandler mResponseCallback = new TradeResponseHandler() {
        @Override
        public void onSuccess(Message response) {
            final Object obj = response.obj;
            if (null == obj || !(obj instanceof NetworkResponse))
                return;
            Object response_obi = (Object) (((NetworkResponse) obj).result);
            if (!(response_obi instanceof QueryUserBaseAltResult)) {
                return;
            }
            try {
                QueryUserBaseAltResult result = (QueryUserBaseAltResult) response_obi;
                UserBaseInfoRsp rsp = result.responseBase;
                byte[] response_data = TradeUtils.decryptIfNeeded(rsp, result.body);
                // Replies with any other cmd leave the list unchanged.
                if (rsp.cmd == 421) {
                    ArrayList<TFEntrustOrder> entrusts = new ArrayList<>();
                    QueryHistoryOrderRsp queryRsp = new QueryHistoryOrderRsp();
                    queryRsp.readFromBytes(response_data);
                    // On a server error, handleErrorCode is called and entrusts stays empty, so the empty
                    // layout is also shown.
                    if(queryRsp.error_no != 0){
                        handleErrorCode(queryRsp.error_no, queryRsp.error_info);
                    }else{
                        // A null or empty vList leaves entrusts empty, so the empty layout is
                        // shown.
                        if(queryRsp.vList != null && queryRsp.vList.length > 0){
                            for(QueryHistoryOrderInfo info : queryRsp.vList){
                                entrusts.add(TFEntrustOrder.getHisOrderFromRsp(info));
                            }
                        }
                    }
                    // The list and the empty layout are never visible together. The adapter is
                    // updated only when there are entries, so after an empty reply it still holds
                    // the earlier rows, hidden.
                    if(entrusts.isEmpty()){
                        mRecyclerView.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }else{
                        mEmptyLayout.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mAdapter.setEntrusts(entrusts);
                    }
                }
            } catch (Exception e) {
                onFailure("未知异常");
            }
        }

        @Override
        public void onFailure(String msg) {

        }
    };
}
