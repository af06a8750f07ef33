/*
 * Shows an account's historical fund-flow records for a chosen date range and lets the user change
 * that range. The range lives in the startDate and endDate fields. initViews seeds them from
 * today's date and the market-close check, while the quick-range labels, the two date pickers and
 * pull-to-refresh update or reuse them and then call queryFundFlow. queryFundFlow builds a request
 * with an encrypted password from the current session, and requestCallback parses the reply into
 * TFFund items for showFundList. A horizontally scrolling header follows the list through a touch
 * listener and decides whether the next-page arrow is visible.
 */
package com.talladex.trade.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.TimePickerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFDate;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.taf.hk.UserBaseInfoRsp;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.Base64Util;
import com.talladex.base.util.CryptoUtils;
import com.talladex.base.widget.view.TFHorizontalScrollView;
import com.talladex.base.widget.view.TFLoadEmptyView;
import com.talladex.trade.R;
import com.talladex.trade.activity.adapter.FundFlowAdapter;
import com.talladex.trade.api.login.QueryUserBaseAltResult;
import com.talladex.trade.api.model.TFFund;
import com.talladex.trade.network.TradeRequestHelper;
import com.talladex.trade.network.TradeResponseHandler;
import com.talladex.trade.taf.hk.QueryHistoryFundFlowInfo;
import com.talladex.trade.taf.hk.QueryHistoryFundFlowReq;
import com.talladex.trade.taf.hk.QueryHistoryFundFlowRsp;
import com.talladex.trade.utils.TradeUtils;
import com.talladex.trade.utils.UPHKLocalDataManager;
import com.velrodor.taf.network.NetworkResponse;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import skin.support.content.res.SkinCompatResources;

/**
 * 资金流水对账
 */
public class TFTradeFundsFlowActivity extends TFTradeBaseActivity implements View.OnClickListener,
        TFHorizontalScrollView.OnScrollMoveToEndListener {
    /**
     * Length of one week in days; the two-week quick range uses twice this value.
     */
    private static final int WEEK_DAYS = 7;

    private RecyclerView fundsFlowList;
    private FundFlowAdapter fundsFlowAdapter;
    private LinearLayout contentLayout;
    private TFLoadEmptyView emptyView;
    private TFHorizontalScrollView scrollHeader;
    private ImageView nextPageView;

    private SmartRefreshLayout refreshLayout;
    private LinearLayout dateSelector;
    private TextView startDateText;
    private TextView endDateText;
    private LinearLayout startDateLayout;
    private LinearLayout endDateLayout;
    private TextView oneWeekText, twoWeekText, lastMonthText;
    private ImageView startDateImage, endDateImage;
    /**
     * Current query range; queryFundFlow sends these fields, not the label text, so every path
     * that changes a label also re-parses or re-formats into these fields.
     */
    private TFDate startDate, endDate;

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_money_flow);

        contentLayout = findViewById(R.id.content_layout);

        scrollHeader = findViewById(R.id.scroll_list_header);
        nextPageView = findViewById(R.id.image_next_page);
        nextPageView.setOnClickListener(this);

        fundsFlowAdapter = new FundFlowAdapter(this, scrollHeader);

        emptyView = findViewById(R.id.empty_view);

        fundsFlowList = findViewById(R.id.rv_funds_flow_list);
        fundsFlowList.setLayoutManager(new LinearLayoutManager(this));
        // Lets the recycled-view pool keep up to 10 rows of view type 0.
        fundsFlowList.getRecycledViewPool().setMaxRecycledViews(0, 10);
        fundsFlowList.setAdapter(fundsFlowAdapter);

        refreshLayout = findViewById(R.id.refresh_layout);
        // 刷新时重新查询数据
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                reloadFundFlow();
            }
        });
        // Order matters: initViews sets startDate and endDate, which queryFundFlow reads for the
        // first request.
        initViews();
        bindListeners();
        queryFundFlow();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        fundsFlowList.setOnTouchListener(touchListener);
        scrollHeader.setOnScrollMoveToEndListener(this);
    }

    /**
     * A refresh repeats the query with the range already held in startDate and endDate; no paging
     * position is kept between queries.
     */
    private void reloadFundFlow() {
        queryFundFlow();
    }

    /**
     * Only stops the pull-to-refresh animation when one is running, so replies to picker or
     * quick-range queries leave the layout as it is.
     */
    private void finishRefresh() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }
    }

    /**
     * Receives the reply to the request sent in queryFundFlow, on both success and failure.
     */
    @SuppressLint("HandlerLeak")
    private TradeResponseHandler requestCallback = new TradeResponseHandler() {
        @Override
        public void onSuccess(Message msg) {
            Object obj = msg.obj;
            // Any NetworkResponse ends a pending refresh first, even when its data turns out to be
            // of another type.
            if (obj != null && obj instanceof NetworkResponse) {
                finishRefresh();
                NetworkResponse response = (NetworkResponse) obj;
                Object result = response.data;

                if (result instanceof QueryUserBaseAltResult) {
                    try {
                        QueryUserBaseAltResult rsp = (QueryUserBaseAltResult) result;
                        UserBaseInfoRsp responseBase = rsp.responseBase;
                        // The response header decides whether the body must be decrypted;
                        // decryptIfNeeded returns the bytes that are then parsed.
                        byte[] body = TradeUtils.decryptIfNeeded(responseBase, rsp.body);

                        // Only a reply whose command is 417 is parsed; for any other command the
                        // shown list stays as it was.
                        if (responseBase.cmd == 417) {
                            List<TFFund> fundList = new ArrayList<>();
                            QueryHistoryFundFlowRsp fundFlowRsp = new QueryHistoryFundFlowRsp();
                            fundFlowRsp.readFromBytes(body);
                            // A non-zero error_no is reported and falls through with fundList
                            // still empty, so showFundList switches to the empty view.
                            if (fundFlowRsp.error_no != 0) {
                                handleErrorCode(fundFlowRsp.error_no, fundFlowRsp.error_info);
                            } else {
                                QueryHistoryFundFlowInfo[] vList = fundFlowRsp.vList;
                                if (vList != null && vList.length > 0) {
                                    for (QueryHistoryFundFlowInfo info : vList) {
                                        fundList.add(TFFund.getHisFundFromRsp(info));
                                    }
                                }
                            }
                            // Example: a reply with three records yields three TFFund entries and
                            // shows the content layout; a null or zero-length vList shows the
                            // empty view.
                            showFundList(fundList);
                        }
                    } catch (Exception e) {
                        // Any exception while decrypting or parsing is reported through onFailure
                        // with a generic message, which also stops the refresh.
                        onFailure("未知异常");
                    }
                }
            }
        }

        @Override
        public void onFailure(String err) {
            finishRefresh();
            TFTradeFundsFlowActivity.this.setPrice(err);
        }
    };

    private void initViews() {
        dateSelector = findViewById(R.id.date_selector);
        startDateLayout = findViewById(R.id.layout_start_date);
        endDateLayout = findViewById(R.id.layout_end_date);
        startDateText = dateSelector.findViewById(R.id.text_start_date);
        endDateText = dateSelector.findViewById(R.id.text_end_date);
        oneWeekText = findViewById(R.id.tv_oneweek);
        twoWeekText = findViewById(R.id.tv_twoweek);
        lastMonthText = findViewById(R.id.tv_lastmonth);
        startDateImage = findViewById(R.id.img_startdate);
        endDateImage = findViewById(R.id.img_enddate);
        // If either date label is missing, the method returns before the date fields are set and
        // before the range and quick-select clicks are wired.
        if (startDateText == null || endDateText == null) {
            return;
        }
        // The default range depends on the market-close check: before close it ends yesterday and
        // starts at getDayBeforeSixMonthsAgo; after close it ends today and starts six months
        // back.
        if (!TradeUtils.isAfterMarketClose()) {
            endDateText.setText(DateUtil.getDateDaysAgo(1));
            startDateText.setText(DateUtil.getDayBeforeSixMonthsAgo());
        } else {
            endDateText.setText(DateUtil.getTodayDashString());
            startDateText.setText(DateUtil.getDateSixMonthsAgo());
        }

        // Parsed from the text just shown, so the fields match what the user sees.
        startDate = DateUtil.parseToTFDate(startDateText.getText().toString());
        endDate = DateUtil.parseToTFDate(endDateText.getText().toString());
        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);
        oneWeekText.setOnClickListener(this);
        twoWeekText.setOnClickListener(this);
        lastMonthText.setOnClickListener(this);
    }


    /**
     * 查询资金流水
     */
    private void queryFundFlow() {
        // With no session, or a locked one, no request is made: the loading indicator is dismissed
        // and requestCallback never fires.
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            dismissLoading();
            return;
        }

        // Dates are sent as integers from TFDate.getIntDate; the local endDate hides the field,
        // hence this.endDate on the next line.
        int beginDate = startDate.getIntDate();
        int endDate = this.endDate.getIntDate();

        QueryHistoryFundFlowReq req = new QueryHistoryFundFlowReq();
        req.account = session.account;
        req.begin_date = beginDate;
        req.end_date = endDate;
        req.position_str = "";/* 查询起始位置，首次查询传空字符串 */
        req.query_direction = 0x30; /* 查询方向 */
        req.request_num = 1000; /* 请求个数 */
        try {
            // The session password is RSA-encrypted in chunks with the public key from
            // pass_public_key.pem and Base64-encoded before it goes into the request.
            PublicKey publicKey = UPHKLocalDataManager.getInstance().loadPublicKey("pass_public_key.pem");
            byte[] cipher = CryptoUtils.rsaEncryptChunked(session.password.getBytes(), publicKey);
            req.password = Base64Util.encode(cipher);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TradeRequestHelper.queryHistoryFundFlow(req, requestCallback);
    }

    /**
     * Range 1, 2 and 3 select one week, two weeks and the last calendar month. The chosen label
     * takes the mark colour and the others the sup colour. Any other value only re-parses the
     * current labels and queries again.
     */
    private void selectQuickRange(int range) {
        if (range == 1) {
            oneWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
            twoWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            lastMonthText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            // Both week ranges end at getDateDaysAgo(1) and start at getDateDaysAgo(WEEK_DAYS) or
            // getDateDaysAgo(14).
            endDateText.setText(DateUtil.getDateDaysAgo(1));
            startDateText.setText(DateUtil.getDateDaysAgo(WEEK_DAYS));
        } else if (range == 2) {
            oneWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            twoWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
            lastMonthText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            endDateText.setText(DateUtil.getDateDaysAgo(1));
            startDateText.setText(DateUtil.getDateDaysAgo(WEEK_DAYS * 2));
        } else if (range == 3) {
            oneWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            twoWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            lastMonthText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));

            // Going back one month and then setting day 1 gives the first day of the previous
            // month; on 31 March, add gives 28 or 29 February and set gives 1 February.
            Calendar calendar1 = Calendar.getInstance();
            calendar1.add(Calendar.MONTH, -1);
            calendar1.set(Calendar.DAY_OF_MONTH, 1);
            startDateText.setText(DateUtil.formatDashDate(calendar1.getTime()));

            // Day 1 of this month minus one day is the last day of the previous month, so on 31
            // March the range covers all of February.
            Calendar calendar2 = Calendar.getInstance();
            calendar2.set(Calendar.DAY_OF_MONTH, 1);
            calendar2.add(Calendar.DATE, -1);
            endDateText.setText(DateUtil.formatDashDate(calendar2.getTime()));
        }
        // The labels are parsed back into the date fields because queryFundFlow reads the fields,
        // not the labels.
        startDate = DateUtil.parseToTFDate(startDateText.getText().toString());
        endDate = DateUtil.parseToTFDate(endDateText.getText().toString());
        queryFundFlow();
    }

    /**
     * Called when a date is picked by hand, so no quick-range label stays marked.
     */
    private void resetRangeColors() {
        oneWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
        twoWeekText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
        lastMonthText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));

    }

    /**
     * Visibility follows the adapter's count after setFunds, so an empty list, including one left
     * empty by an error reply, hides the content and shows emptyView.
     */
    private void showFundList(List<TFFund> fundList) {
        if (fundsFlowAdapter != null) {
            fundsFlowAdapter.setFunds(fundList);
            if (fundsFlowAdapter.getItemCount() == 0) {
                contentLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 敲定查询结束日期
     *
     * @param date
     */
    public void setEndDate(Date date) {
        // An end date before startDate or after today is rejected with a dialog and the range
        // stays unchanged. Otherwise the quick-range marks are cleared and the query runs. An end
        // equal to the start passes, since only a negative comparison is rejected.
        TFDate newDate = DateUtil.toTFDate(date);
        if (newDate.compareTo(startDate) < 0) {
            MessageDialog.show(this, "起始日期必须早于截至日期");
            return;
        }
        if (newDate.compareTo(DateUtil.getTodayTFDate()) > 0) {
            MessageDialog.show(this, "截止日期不能大于当前日期");
            return;
        }
        resetRangeColors();
        this.endDate = newDate;

        // Both labels are rewritten from the fields so they show the TFDate format.
        startDateText.setText(DateUtil.formatTFDate(startDate));
        endDateText.setText(DateUtil.formatTFDate(endDate));
        queryFundFlow();
    }

    /**
     * 敲定查询开始日期
     *
     * @param date
     */
    public void setStartDate(Date date) {
        // A start date after endDate is ignored without any message, and a start equal to endDate
        // is accepted. Unlike setEndDate, there is no check against today.
        TFDate newDate = DateUtil.toTFDate(date);
        if (newDate.compareTo(endDate) > 0) {
            return;
        }
        resetRangeColors();
        this.startDate = newDate;
        startDateText.setText(DateUtil.formatTFDate(startDate));
        endDateText.setText(DateUtil.formatTFDate(endDate));
        queryFundFlow();
    }

    /**
     * The arrow that jumps the header to its right edge is shown at every scroll position except
     * the end.
     */
    @Override
    public void onMidScroll() {
        nextPageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReachStart() {
        nextPageView.setVisibility(View.VISIBLE);
    }

    /**
     * At the right edge the arrow is hidden but keeps its space, since it is INVISIBLE rather than
     * GONE.
     */
    @Override
    public void onReachEnd() {
        nextPageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_start_date) {
            TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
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
            // The picker opens on the current date, not on the range's current start; the choice
            // goes through setStartDate.
            pvTime.setDate(Calendar.getInstance());//设置时间
            pvTime.show();
        } else if (v.getId() == R.id.layout_end_date) {
            TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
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
            // Opens on the current date; the choice goes through setEndDate, which may reject it.
            pvTime.setDate(Calendar.getInstance());//设置时间
            pvTime.show();
        } else if (v.getId() == R.id.tv_oneweek) {
            selectQuickRange(1);
        } else if (v.getId() == R.id.tv_twoweek) {
            selectQuickRange(2);
        } else if (v.getId() == R.id.tv_lastmonth) {
            selectQuickRange(3);
        } else if (v == nextPageView) {
            // Scrolls the header all the way to its right end.
            scrollHeader.fullScroll(View.FOCUS_RIGHT);
        }
    }

    /**
     * Passes every list touch to the header, so a horizontal drag over the rows also scrolls the
     * header; returning false lets the RecyclerView still handle the event itself.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scrollHeader.onTouchEvent(event);
            return false;
        }
    };

    public void initData() {

    }

    @Override
    public String getDefaultTitle() {
        return "资金流水";
    }
}
