/*
 * Builds the community hot section: a horizontal row of hot topics, a two-option guess card with
 * its comments, a live quote for the guessed instrument and a comment box. Loading starts in
 * initView and doRefresh. Hot topics load directly, but the guess loads only after
 * requestServerTime has set currentTime, because dealHotGuess compares that time with the guess
 * end date. Votes and posted comments also go back through requestServerTime, which reloads and
 * re-renders the guess and its quote. hotGuessResponse holds the last loaded guess for the click
 * handlers, and hideKeyboardOnTouchOutside works only if the host passes it touch events.
 */
package com.talladex.main.community.view;

import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.ApiHelper;
import com.talladex.base.util.ClickThrottle;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.ResourceColors;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.TFLadderProgressView;
import com.talladex.base.widget.view.TFClearEditText;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.community.model.hot.TFHotGuessResponse;
import com.talladex.common.community.model.hot.TFHotTopicResponse;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.main.R;
import com.talladex.main.community.adapter.BottomSpaceDecoration;
import com.talladex.main.community.adapter.CommentAdapter;
import com.talladex.main.community.adapter.HotTopicAdapter;
import com.talladex.main.community.adapter.RightSpaceDecoration;
import com.talladex.quote.utils.QuoteDtoBuilder;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TFCommunityHotTopView extends LinearLayout implements View.OnClickListener {
    private RecyclerView hotTopicRV;
    private HotTopicAdapter hotTopicAdapter;

    private LinearLayout guessRootLayout;
    private LinearLayout guessTitleLayout;
    private TextView guessTitle;
    private TextView guessState;
    private TextView guessStockName;
    private TextView guessStockPrice;
    private TextView guessStockChangeRatio;
    private RecyclerView guessCommentRV;
    private CommentAdapter guessCommentAdapter;
    private LinearLayout llUnGuessLayout;
    private FrameLayout flGuessOption1;
    private FrameLayout flGuessOption2;

    private TextView tvUnGuessOption1;
    private TextView tvUnGuessOption2;

    private LinearLayout llGuessState;
    private ImageView ivGuessOption1;
    private TextView tvGuessOption1;
    private ImageView ivGuessOption2;
    private TextView tvGuessOption2;

    private TFLadderProgressView ladderOption1;
    private TFLadderProgressView ladderOption2;

    private TFClearEditText editText;
    private LinearLayout editCommentLayout;
    private TextView sendComment;

    private View rootView;

    /**
     * Millisecond time used to decide whether voting is open. It is set from the server, or from
     * the device clock as a fallback, before each guess load, and it stays 0 until the first time
     * answer arrives.
     */
    private long currentTime;

    private Context mContext;

    /**
     * The last guess received. It is null until the first successful load and is kept unchanged
     * when a later load fails or returns null.
     */
    private TFHotGuessResponse hotGuessResponse;

    public TFCommunityHotTopView(Context context) {
        this(context, null);
    }

    public TFCommunityHotTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        initView();
    }

    private void dealHotGuess(final TFHotGuessResponse hotGuessResponse) {
        Date endDate = null;
        try {
            // If parsing fails, endDate stays null and the exception is only printed, so the
            // open-vote checks below receive null.
            endDate = DateUtil.parseWithPattern(hotGuessResponse.getEndDate(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The total is a float so that the division below keeps its fraction.
        float allOption = hotGuessResponse.getOption1Num() + hotGuessResponse.getOption2Num();
        int option1Percent;
        int option2Percent;
        // Equal counts, including 0 and 0, give an even split. In every branch the two percentages
        // add up to exactly 100.
        if(hotGuessResponse.getOption2Num() == hotGuessResponse.getOption1Num()) {
            option1Percent = 50;
            option2Percent = 50;
        }
        else {
            if(allOption == 0f) {
                option1Percent = 100;
            }
            else {
                // For 3 and 1 votes, 3 / 4f * 100 = 75, so option 1 gets 75 and option 2 gets 100
                // - 75 = 25. Only one value is rounded, so the pair cannot drift to 99 or 101.
                option1Percent = Math.round(hotGuessResponse.getOption1Num() / allOption * 100f);
            }
            option2Percent = 100 - option1Percent;
        }

        guessTitle.setText(hotGuessResponse.getTitle());
        // status 1: voting still open
        if(!DateUtil.isNotAfter(currentTime, endDate) || hotGuessResponse.getStatus() != 1) {
            String nextDate;
            try {
                // nextDate is reformatted to month/day. If parsing or formatting throws, the raw
                // server string is shown instead.
                nextDate = DateUtil.formatDate(DateUtil.parseDate(hotGuessResponse.getNextDate()), "MM/dd");
            }
            catch (Exception e){
                nextDate = hotGuessResponse.getNextDate();
            }
            guessState.setText("下一场开始于" + nextDate + " 0点");
        }
        else {
            guessState.setText("投票将于" + DateUtil.formatWithPattern(hotGuessResponse.getEndDate(), "HH:mm") + " 截止");
        }

        // option 0: the user has not voted yet
        if(hotGuessResponse.getOption() == 0
                && DateUtil.isNotAfter(currentTime, endDate)
                && hotGuessResponse.getStatus() == 1) {
            // The vote buttons appear only when the user has not voted and voting is open, using
            // the same two tests as the state line. Every other case shows the result bars.
            llGuessState.setVisibility(GONE);
            llUnGuessLayout.setVisibility(VISIBLE);

            tvUnGuessOption1.setText(hotGuessResponse.getOption1());
            tvUnGuessOption2.setText(hotGuessResponse.getOption2());
        }
        else {
            llUnGuessLayout.setVisibility(GONE);
            llGuessState.setVisibility(VISIBLE);

            // Both weights default to 0.1, but every branch below overwrites them before use.
            float ratio1 = 0.1f;
            float ratio2 = 0.1f;

            // Each bar starts at width 0 and gets a weight later, so the two bars share the row in
            // proportion to ratio1 and ratio2.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, DisplayUtils.dpToPx(10f));
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, DisplayUtils.dpToPx(10f));
            // A 100 to 0 result is drawn as 0.9 and 0.1 so the losing bar stays visible. For
            // example, 2 votes against 0 gives round(2 / 2f * 100) = 100, which maps to weights
            // 0.9 and 0.1.
            if(option1Percent == 100) {
                ratio1 = 0.9f;
                ratio2 = 0.1f;
            }
            else if(option2Percent == 100) {
                ratio1 = 0.1f;
                ratio2 = 0.9f;
            }
            else {
                // Any other split uses the percentages directly, so 75 and 25 become weights 0.75
                // and 0.25.
                ratio1 = option1Percent / 100f;
                ratio2 = option2Percent / 100f;
            }
            // The user has not voted but voting is closed. Both sides show their percentage in the
            // rise and fall colors, with no icons.
            if(hotGuessResponse.getOption() == 0) {
                tvGuessOption1.setText(option1Percent + "% " + hotGuessResponse.getOption1());
                tvGuessOption2.setText(hotGuessResponse.getOption2() + " " + option2Percent + "%");

                ivGuessOption1.setVisibility(GONE);
                ivGuessOption2.setVisibility(GONE);

                tvGuessOption1.setTextColor(ResourceColors.getColor(R.color.quote_rise_color));
                tvGuessOption2.setTextColor(ResourceColors.getColor(R.color.quote_fall_color));

                ladderOption1.setLadderBackgroundColor(ResourceColors.getColor(R.color.quote_rise_color));
                ladderOption2.setLadderBackgroundColor(ResourceColors.getColor(R.color.quote_fall_color));
            }
            else {
                // The user voted for option 1. Option 1 keeps the rise color and option 2 switches
                // to the normal color. Outcome 1 shows the correct icon, outcome 2 shows the wrong
                // icon.
                if(hotGuessResponse.getOption() == 1) {
                    tvGuessOption1.setTextColor(ResourceColors.getColor(R.color.quote_rise_color));
                    tvGuessOption2.setTextColor(ResourceColors.getColor(R.color.quote_normal_color));

                    ivGuessOption2.setVisibility(GONE);
                    if(hotGuessResponse.getOutcome() == 1) {
                        ivGuessOption1.setVisibility(VISIBLE);
                        ivGuessOption1.setImageResource(R.drawable.ic_guess_yes);

                        tvGuessOption1.setText("猜对了  " + hotGuessResponse.getOption1() + option1Percent + "%");
                    }
                    else if(hotGuessResponse.getOutcome() == 2) {
                        ivGuessOption1.setVisibility(VISIBLE);
                        ivGuessOption1.setImageResource(R.drawable.ic_guess_no);

                        tvGuessOption1.setText("猜错了  " + hotGuessResponse.getOption1() + option1Percent + "%");
                    }
                    else {
                        // With no outcome yet, the icon is made visible but keeps whatever image
                        // it already held from an earlier render.
                        ivGuessOption1.setVisibility(VISIBLE);

                        tvGuessOption1.setText(option1Percent + "% 已猜涨");
                    }
                    tvGuessOption2.setText(hotGuessResponse.getOption2() + " " + option2Percent + "%");

                    ladderOption1.setLadderBackgroundColor(ResourceColors.getColor(R.color.quote_rise_color));
                    ladderOption2.setLadderBackgroundColor(ResourceColors.getColor(R.color.quote_normal_color));
                }
                else if(hotGuessResponse.getOption() == 2) {
                    // The user voted for option 2. This mirrors the option 1 branch, except that
                    // outcome 2 counts as correct and outcome 1 as wrong.
                    tvGuessOption1.setTextColor(ResourceColors.getColor(R.color.quote_normal_color));
                    tvGuessOption2.setTextColor(ResourceColors.getColor(R.color.quote_fall_color));

                    tvGuessOption1.setText(option1Percent + "% " + hotGuessResponse.getOption1());
                    ivGuessOption1.setVisibility(GONE);
                    if(hotGuessResponse.getOutcome() == 2) {
                        ivGuessOption2.setVisibility(VISIBLE);
                        ivGuessOption2.setImageResource(R.drawable.ic_guess_yes);

                        tvGuessOption2.setText("猜对了  " + hotGuessResponse.getOption2() + option2Percent + "%");
                    }
                    else if(hotGuessResponse.getOutcome() == 1) {
                        ivGuessOption2.setVisibility(VISIBLE);
                        ivGuessOption2.setImageResource(R.drawable.ic_guess_no);

                        tvGuessOption2.setText("猜错了  " + hotGuessResponse.getOption2() + option2Percent + "%");
                    }
                    else {
                        ivGuessOption2.setVisibility(VISIBLE);

                        tvGuessOption2.setText("已猜跌  " + option2Percent + "%");
                    }

                    ladderOption1.setLadderBackgroundColor(ResourceColors.getColor(R.color.quote_normal_color));
                    ladderOption2.setLadderBackgroundColor(ResourceColors.getColor(R.color.quote_fall_color));
                }
                else {
                    // Any other option value shows both percentages without icons. The bar colors
                    // here are normal and fall, matching the option 2 branch rather than the rise
                    // and fall text colors.
                    tvGuessOption1.setTextColor(ResourceColors.getColor(R.color.quote_rise_color));
                    tvGuessOption2.setTextColor(ResourceColors.getColor(R.color.quote_fall_color));

                    tvGuessOption1.setText(option1Percent + "% " + hotGuessResponse.getOption1());
                    tvGuessOption2.setText(option2Percent + "% " + hotGuessResponse.getOption2());

                    ladderOption1.setLadderBackgroundColor(ResourceColors.getColor(R.color.quote_normal_color));
                    ladderOption2.setLadderBackgroundColor(ResourceColors.getColor(R.color.quote_fall_color));
                }
            }
            // The weights are applied after all branches so that every result case uses the same
            // sizing step.
            params1.weight = ratio1;
            params2.weight = ratio2;
            ladderOption1.setLayoutParams(params1);
            ladderOption2.setLayoutParams(params2);
        }
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout to it and returns this view, so
        // rootView.findViewById searches the inflated children.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.view_community_hot_top, this);

        hotTopicRV = (RecyclerView) rootView.findViewById(R.id.hot_topic_rv);
        hotTopicAdapter = new HotTopicAdapter(mContext);
        // Topics scroll horizontally, while the guess comments below use a vertical list with
        // bottom spacing.
        hotTopicRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        hotTopicRV.addItemDecoration(new RightSpaceDecoration());
        hotTopicRV.setAdapter(hotTopicAdapter);

        guessRootLayout = (LinearLayout) rootView.findViewById(R.id.guess_root_layout);

        guessTitleLayout = (LinearLayout) rootView.findViewById(R.id.guess_title_layout);
        guessTitle = (TextView) rootView.findViewById(R.id.guess_title);
        guessState = (TextView) rootView.findViewById(R.id.guess_state);
        guessStockName = (TextView) rootView.findViewById(R.id.guess_stockname);
        guessStockPrice = (TextView) rootView.findViewById(R.id.guess_stockprice);
        guessStockChangeRatio = (TextView) rootView.findViewById(R.id.guess_stockchange_ratio);
        guessCommentRV = (RecyclerView) rootView.findViewById(R.id.guess_comment_rv);
        guessCommentAdapter = new CommentAdapter(mContext);
        guessCommentRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        guessCommentRV.addItemDecoration(new BottomSpaceDecoration());
        guessCommentRV.setAdapter(guessCommentAdapter);

        llUnGuessLayout = (LinearLayout) rootView.findViewById(R.id.unguess_layout);
        flGuessOption1 = (FrameLayout) rootView.findViewById(R.id.fl_guess_option1);
        flGuessOption2 = (FrameLayout) rootView.findViewById(R.id.fl_guess_option2);
        tvUnGuessOption1 = (TextView) rootView.findViewById(R.id.tv_unguess_option1);
        tvUnGuessOption2 = (TextView) rootView.findViewById(R.id.tv_unguess_option2);

        // Every registered click goes to onClick, which dispatches by view id.
        guessTitleLayout.setOnClickListener(this);
        flGuessOption1.setOnClickListener(this);
        flGuessOption2.setOnClickListener(this);
        findViewById(R.id.guess_stock_layout).setOnClickListener(this);

        llGuessState = (LinearLayout) rootView.findViewById(R.id.guess_state_layout);
        ivGuessOption1 = (ImageView) rootView.findViewById(R.id.iv_guess_option1);
        tvGuessOption1 = (TextView) rootView.findViewById(R.id.tv_guess_option1);
        ivGuessOption2 = (ImageView) rootView.findViewById(R.id.iv_guess_option2);
        tvGuessOption2 = (TextView) rootView.findViewById(R.id.tv_guess_option2);
        ladderOption1 = (TFLadderProgressView) rootView.findViewById(R.id.ladder_option1);
        ladderOption2 = (TFLadderProgressView) rootView.findViewById(R.id.ladder_option2);

        editCommentLayout = (LinearLayout) rootView.findViewById(R.id.edit_comment_layout);
        editText = (TFClearEditText) rootView.findViewById(R.id.edit_comment);
        editText.setOnClickListener(this);
        sendComment = (TextView) rootView.findViewById(R.id.send_comment);
        sendComment.setOnClickListener(this);

        // Only the server time is requested here. The guess is loaded from its callbacks,
        // so currentTime is set before dealHotGuess compares dates.
        requestServerTime();

        loadHotTopic();
    }

    private void hideKeyboard(IBinder token) {
        // Focus is cleared even when no window token is given; the input method manager is asked
        // to hide the keyboard only when a token exists.
        editText.clearFocus();
        if(token != null) {
            InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private boolean isShouldHideKeyboard(MotionEvent ev) {
        boolean isInEdit = false;

        // 定义获取当前edittext的位置
        int[] location = {0, 0};
        // The bounds come from the whole comment bar, including its send button, so a tap on send
        // does not hide the keyboard.
        editCommentLayout.getLocationInWindow(location);

        // 拿到控件左上点的xy坐标
        int left = location[0];
        int top = location[1];
        // Right and bottom are derived from the view's size because getLocationInWindow supplies
        // only the top-left corner.
        int bottom = top + editCommentLayout.getHeight();
        int right = left + editCommentLayout.getWidth();

        // The comparisons are strict, so a touch exactly on an edge counts as outside and hides
        // the keyboard.
        if (ev.getX() > left && ev.getX() < right
                && ev.getY() > top && ev.getY() < bottom) {
            isInEdit = true;
        }

        return !isInEdit;
    }

    private void loadHotGuess() {
        // A failure or a null result hides the whole guess card. A success stores the guess,
        // renders it, requests the quote and fills the comments.
        CommunityApi.getHotGuess(mContext, new ResponseCallback<TFHotGuessResponse>() {
            @Override
            public void onFailure(String message) {
                guessRootLayout.setVisibility(GONE);
            }

            @Override
            public void onSuccess(TFHotGuessResponse result) {
                if(null != result) {
                    hotGuessResponse = result;

                    guessRootLayout.setVisibility(VISIBLE);

                    dealHotGuess(result);
                    //港股实时报价
                    requestGuessStockHQ();

                    // The divider appears only when there is at least one comment. The adapter
                    // receives the comment list either way, null included.
                    if(result.getComments() != null && !result.getComments().isEmpty()) {
                        findViewById(R.id.comment_divider).setVisibility(VISIBLE);
                    }
                    else {
                        findViewById(R.id.comment_divider).setVisibility(GONE);
                    }
                    guessCommentAdapter.setComments(result.getComments());
                }
                else {
                    guessRootLayout.setVisibility(GONE);
                }
            }
        });
    }

    private void loadHotTopic() {
        // A failure or a null or empty result hides the topic row. Otherwise the row is shown and
        // the adapter gets the list.
        CommunityApi.getHotTopics(mContext, new ResponseCallback<ArrayList<TFHotTopicResponse>>() {
            @Override
            public void onFailure(String message) {
                hotTopicRV.setVisibility(GONE);
            }

            @Override
            public void onSuccess(ArrayList<TFHotTopicResponse> result) {
                if(result != null && !result.isEmpty()) {
                    hotTopicRV.setVisibility(VISIBLE);

                    hotTopicAdapter.setTopics(result);
                }
                else {
                    hotTopicRV.setVisibility(GONE);
                }
            }
        });
    }

    private void requestGuessStockHQ() {
        // The quote uses the same market code 16 and symbol as the detail page opened from
        // guess_stock_layout in onClick.
        RequestParams params = new RequestParams(16, "HSI");
        MarketApi.fetchQuotes(mContext, params, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                // An empty response leaves the previous name, price and ratio text unchanged.
                if (null != response && response.getFirstItem() != null) {
                    // One color derived from the change value is applied to both the price and the
                    // change ratio, so the two always match.
                    int changeValue = MarketQuoteFormatter.getChangeColor(response.getFirstItem().changeValue);
                    guessStockName.setText(response.getFirstItem().name);
                    guessStockPrice.setText(QuoteDtoBuilder.formatDecimal(response.getFirstItem().nowPrice, response.getFirstItem().precise));
                    guessStockChangeRatio.setText(MarketQuoteFormatter.formatChangeRatioOrDash(response.getFirstItem().changeRatio, response.getFirstItem().changeValue, response.getFirstItem().nowPrice));
                    guessStockPrice.setTextColor(changeValue);
                    guessStockChangeRatio.setTextColor(changeValue);
                }
            }
        });
    }

    /**
     * Falls back to the device clock when the server time fails or is null. Either answer then
     * reloads the guess.
     */
    private void requestServerTime() {
        ApiHelper.fetchLong(mContext, new ResponseCallback<Long>() {
            @Override
            public void onFailure(String message) {
                currentTime = new Date().getTime();
                loadHotGuess();
            }

            @Override
            public void onSuccess(Long result) {
                if(result != null) {
                    currentTime = result;
                }
                else {
                    currentTime = new Date().getTime();
                }
                loadHotGuess();
            }
        });
    }

    public void doRefresh() {
        // The two sections reload independently: topics immediately, and the guess only after the
        // server time answers.
        requestServerTime();

        loadHotTopic();
    }

    public void hideKeyboardOnTouchOutside(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so each gesture can hide the keyboard at most once, at its
        // start.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideKeyboard(ev)) {
                hideKeyboard(editText.getWindowToken());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.guess_title_layout) {
            // Title taps navigate only when a guess is loaded and has a url. The same url is
            // passed both to route and to navigation.
            if(hotGuessResponse != null && !TextUtils.isEmpty(hotGuessResponse.getUrl())) {
                Postcard card = TFRouterProxy.route(hotGuessResponse.getUrl());
                TFRouterProxy.navigation(mContext, hotGuessResponse.getUrl(), card);
            }
        }
        else if(id == R.id.fl_guess_option1) {
            // Each vote first logs an analytics event stamped with the current time, using id 5002
            // for option 1 and 5003 for option 2.
            Map<String, Object> map = new HashMap<>();
            map.put("time", DateUtil.getNowDateTimeSlash());
            AnalyticsUtils.addCustomIdToMap(mContext, 5002, map);
            // Sends a vote for option 1 on the loaded guess. On success the guess is reloaded
            // through requestServerTime so the card is re-rendered from the server's state. On
            // failure the server message is shown.
            CommunityApi.reportItem(mContext, hotGuessResponse.getId(), 1, new ResponseCallback<Object>() {
                @Override
                public void onFailure(final String message) {
                    MessageDialog.show(mContext, message);
                }

                @Override
                public void onSuccess(final Object result) {
                    requestServerTime();
                }
            });
        }
        else if(id == R.id.fl_guess_option2) {
            Map<String, Object> map = new HashMap<>();
            map.put("time", DateUtil.getNowDateTimeSlash());
            AnalyticsUtils.addCustomIdToMap(mContext, 5003, map);
            // Same flow as option 1, but votes for option 2.
            CommunityApi.reportItem(mContext, hotGuessResponse.getId(), 2, new ResponseCallback<Object>() {
                @Override
                public void onFailure(final String message) {
                    MessageDialog.show(mContext, message);
                }

                @Override
                public void onSuccess(final Object result) {
                    requestServerTime();
                }
            });
        }
        else if(id == R.id.edit_comment) {
            editText.requestFocus();
        }
        else if(id == R.id.send_comment) {
            // ClickThrottle gates repeated sends, and a tap inside its interval is dropped without
            // any message.
            if(!ClickThrottle.isIntervalElapsed()) {
                return;
            }
            // Empty text is rejected with a message and no request is sent. Whitespace-only text
            // is not empty to TextUtils, so it is sent.
            if(TextUtils.isEmpty(editText.getText().toString())) {
                MessageDialog.show(mContext, "不可以说\"空话\"呀");
                return;
            }
            // The comment is posted against the loaded guess id. On success the box is cleared and
            // the guess reloads, which also refreshes its comment list.
            CommunityApi.postComment(mContext, -1, 1, hotGuessResponse.getId(), 2, editText.getText().toString(), new ResponseCallback<Object>() {
                @Override
                public void onFailure(final String message) {
                    MessageDialog.show(mContext, message);
                }

                @Override
                public void onSuccess(final Object result) {
                    MessageDialog.show(mContext, "评论成功");
                    editText.setText("");
                    requestServerTime();
                }
            });
        }
        else if(id == R.id.guess_stock_layout) {
            // Uses the same market code and symbol as the quote request and opens the quote detail
            // page with them under the key keys_stock.
            StockQuote vo = new StockQuote(16, "HSI");

            TFRouterProxy.route("talladex://quote/detail")
                    .withParcelable("keys_stock", vo)
                    .navigation(mContext);
        }
    }
}
