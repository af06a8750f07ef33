/*
 * Shows a contest leaderboard: up to three top users with nickname, avatar and profit, plus the
 * current user's own rank row, loaded by SimTradeApi.queryRank for contestId. setContestId must be
 * called before refresh, because both the query and the "more" link read that field. Every
 * unsuccessful outcome ends in bindRankData(null, null), which shows the empty layout, so a failed
 * load and an empty board look the same.
 */
package com.talladex.trade.simlua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.CommonUtils;
import com.talladex.trade.R;
import com.talladex.trade.simlua.api.SimTradeApi;
import com.talladex.trade.simlua.model.TFSimPersonalRank;
import com.talladex.trade.simlua.model.TFSimRankResponse;
import com.talladex.trade.simlua.model.TFSimTransactionUser;
import com.talladex.common.utils.NumberFormatUtil;

import java.util.ArrayList;

/**
 * 模拟交易排名view
 */

public class TFTradeSimRankView extends LinearLayout {
    private Context context;
    private RelativeLayout championLayout;
    private SimpleDraweeView championPhoto;

    private TextView championName;
    private TextView championProfit;

    private RelativeLayout secondLayout;
    private SimpleDraweeView secondPhoto;
    private TextView secondName;
    private TextView secondProfit;

    private RelativeLayout thirdLayout;
    private SimpleDraweeView thirdPhoto;
    private TextView thirdName;
    private TextView thirdProfit;

    private RelativeLayout personalLayout;
    private SimpleDraweeView personalPhoto;
    private TextView personalRank;
    private TextView personalName;
    private TextView personalProfit;

    private LinearLayout contentLayout;
    private RelativeLayout emptyLayout;

    /**
     * Contest id sent with queryRank and put into the more-rankings URL; it stays 0 until
     * setContestId is called.
     */
    private int contestId;

    public TFTradeSimRankView(Context context) {
        this(context, null);
    }

    public TFTradeSimRankView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_trade_sim_rank, this);

        initViews();
    }

    private void initViews() {
        championLayout = findViewById(R.id.champion_layout);
        championPhoto = (SimpleDraweeView) findViewById(R.id.champion_photo);
        championName = (TextView) findViewById(R.id.champion_name);
        championProfit = (TextView) findViewById(R.id.champion_profit);

        secondLayout = findViewById(R.id.second_layout);
        secondPhoto = (SimpleDraweeView) findViewById(R.id.second_photo);
        secondName = (TextView) findViewById(R.id.second_name);
        secondProfit = (TextView) findViewById(R.id.second_profit);

        thirdLayout = findViewById(R.id.third_layout);
        thirdPhoto = (SimpleDraweeView) findViewById(R.id.third_photo);
        thirdName = (TextView) findViewById(R.id.third_name);
        thirdProfit = (TextView) findViewById(R.id.third_profit);

        personalLayout = findViewById(R.id.personal_layout);
        personalRank = findViewById(R.id.personal_rank);
        personalName = findViewById(R.id.personal_name);
        personalPhoto = (SimpleDraweeView) findViewById(R.id.personal_photo);
        personalProfit = findViewById(R.id.personal_profit);

        contentLayout = findViewById(R.id.content_layout);
        emptyLayout = findViewById(R.id.empty_layout);

        findViewById(R.id.rank_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The {cid} token in the SIM_RANK URL is replaced by the contest id; for example,
                // a contestId of 12 replaces {cid} with "12".
                String urlStr = AddressConfig.getInstance().getUrl("SIM_RANK").replace("{cid}", contestId + "");
                TFRouterProxy.route(urlStr).navigation(context);
            }
        });
    }

    public void setContestId(int contestId) {
        this.contestId = contestId;
    }

    public void refresh() {
        loadRankData();
    }

    /**
     * A result counts only when it is non-null, iRet is 0 and the user list is non-empty. The
     * personal rank is passed only in that case, so the personal row never appears over an empty
     * board.
     */
    private void loadRankData() {
        SimTradeApi.queryRank(context, contestId, new ResponseCallback<TFSimRankResponse>() {
            @Override
            public void onSuccess(TFSimRankResponse result) {
                if (result != null) {
                    if (result.getIRet() == 0) {
                        if (result.getVHTransactionUser() == null || result.getVHTransactionUser().isEmpty()) {
                            bindRankData(null, null);
                        } else {
                            bindRankData(result.getRMyProfitRank(), result.getVHTransactionUser());
                        }
                    } else {
                        bindRankData(null, null);
                    }
                } else {
                    bindRankData(null, null);
                }
            }

            @Override
            public void onFailure(String error) {
                bindRankData(null, null);
            }
        });
    }

    /**
     * The parameter personalRank hides the TextView field of the same name, so the rank text view
     * is reached through this.personalRank below. Only the first three users are read: a list of
     * five fills the champion, second and third slots from indices 0 to 2 and ignores the rest.
     */
    private void bindRankData(TFSimPersonalRank personalRank, ArrayList<TFSimTransactionUser> transactionUsers) {
        if (transactionUsers == null || transactionUsers.isEmpty()) {
            contentLayout.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
        } else {
            emptyLayout.setVisibility(GONE);
            contentLayout.setVisibility(VISIBLE);
            // With three or more users all three slots are filled, and the third and second
            // layouts are made visible again in case an earlier, shorter list hid them.
            if (transactionUsers.size() >= 3) {
                thirdLayout.setVisibility(VISIBLE);
                thirdName.setText(transactionUsers.get(2).getSNickName());
                // Each podium profit is formatted to two decimals by NumberFormatUtil and colored
                // by getChangeColor on the same value.
                thirdProfit.setText(NumberFormatUtil.formatNumber(transactionUsers.get(2).getDProfit(), 2, true));
                thirdProfit.setTextColor(CommonUtils.getChangeColor(transactionUsers.get(2).getDProfit()));
                thirdPhoto.setImageURI(transactionUsers.get(2).getSHeadImgUrl());

                secondLayout.setVisibility(VISIBLE);
                secondName.setText(transactionUsers.get(1).getSNickName());
                secondProfit.setText(NumberFormatUtil.formatNumber(transactionUsers.get(1).getDProfit(), 2, true));
                secondProfit.setTextColor(CommonUtils.getChangeColor(transactionUsers.get(1).getDProfit()));
                secondPhoto.setImageURI(transactionUsers.get(1).getSHeadImgUrl());

                championName.setText(transactionUsers.get(0).getSNickName());
                championProfit.setText(NumberFormatUtil.formatNumber(transactionUsers.get(0).getDProfit(), 2, true));
                championProfit.setTextColor(CommonUtils.getChangeColor(transactionUsers.get(0).getDProfit()));
                championPhoto.setImageURI(transactionUsers.get(0).getSHeadImgUrl());

                if (personalRank != null) {
                    if (personalRank.getSStockUserId() == transactionUsers.get(2).getSStockUserId()) {
                    } else if (personalRank.getSStockUserId() == transactionUsers.get(1).getSStockUserId()) {
                    }
                }

            } else if (transactionUsers.size() >= 2) {
                // Exactly two users: the third slot is hidden and the second slot is shown.
                thirdLayout.setVisibility(GONE);

                secondLayout.setVisibility(VISIBLE);
                secondName.setText(transactionUsers.get(1).getSNickName());
                secondProfit.setText(NumberFormatUtil.formatNumber(transactionUsers.get(1).getDProfit(), 2, true));
                secondProfit.setTextColor(CommonUtils.getChangeColor(transactionUsers.get(1).getDProfit()));
                secondPhoto.setImageURI(transactionUsers.get(1).getSHeadImgUrl());

                championName.setText(transactionUsers.get(0).getSNickName());
                championProfit.setText(NumberFormatUtil.formatNumber(transactionUsers.get(0).getDProfit(), 2, true));
                championProfit.setTextColor(CommonUtils.getChangeColor(transactionUsers.get(0).getDProfit()));
                championPhoto.setImageURI(transactionUsers.get(0).getSHeadImgUrl());

                if (personalRank != null) {
                    if (personalRank.getSStockUserId() == transactionUsers.get(1).getSStockUserId()) {
                    }
                }

            } else {
                // Exactly one user: only the champion slot is filled; its layout's visibility is
                // never changed in this method.
                thirdLayout.setVisibility(GONE);
                secondLayout.setVisibility(GONE);
                championName.setText(transactionUsers.get(0).getSNickName());
                championProfit.setText(NumberFormatUtil.formatNumber(transactionUsers.get(0).getDProfit(), 2, true));
                championProfit.setTextColor(CommonUtils.getChangeColor(transactionUsers.get(0).getDProfit()));
                championPhoto.setImageURI(transactionUsers.get(0).getSHeadImgUrl());

                if (personalRank != null) {
                    if (personalRank.getSStockUserId() == transactionUsers.get(0).getSStockUserId()) {

                    }
                }
            }

            // The personal row is shown whenever personalRank is present, however many top users
            // there are.
            if (personalRank != null) {
                personalLayout.setVisibility(VISIBLE);
                personalPhoto.setImageURI(personalRank.getSHeadImgUrl());
                personalName.setText(personalRank.getSNickName());
                // An iRank of -1 is shown as "--" instead of a number.
                if (personalRank.getIRank() == -1) {
                    this.personalRank.setText("--");
                } else {
                    this.personalRank.setText(personalRank.getIRank() + "");
                }
                // The personal profit is formatted and colored the same way as the podium entries.
                personalProfit.setText(NumberFormatUtil.formatNumber(personalRank.getDProfit(), 2, true));
                personalProfit.setTextColor(CommonUtils.getChangeColor(personalRank.getDProfit()));
            } else {
                personalLayout.setVisibility(GONE);
            }
        }
    }
}
