/*
 * Shows a simulated-trading competition: its name, dates, description and entrant count. While the
 * competition is running and the user is registered, it also shows assets, ranking and holdings
 * split across three market views. setCompetition with isMatchTab true and onResume both push the
 * competition id into the child views, then choose between the content layout and the no-time
 * layout. loadHoldings fetches every holding in the competition, and updateHoldings sorts the
 * holdings by market code into the three views. Pull-to-refresh reloads the assets and holdings,
 * then closes its indicator after a fixed delay.
 */
package com.talladex.trade.simlua;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.simlua.TFSimCompetition;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.MessageDialog;
import com.talladex.trade.R;
import com.talladex.trade.simlua.api.SimTradeApi;
import com.talladex.trade.simlua.model.TFSimHoldResponse;
import com.talladex.trade.simlua.model.TFSimHoldingInfo;
import com.talladex.trade.simlua.view.TFSimStockHoldView;
import com.talladex.trade.simlua.view.TFTradeSimAssetView;
import com.talladex.trade.simlua.view.TFTradeSimRankView;
import com.talladex.trade.utils.ActivityRouter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 模拟交易比赛页面
 */

public class TradeSimMatchFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * Milliseconds before the pull-to-refresh indicator is closed; it is a timer, not tied to the
     * asset or holdings loads completing.
     */
    private final static int DELAY_MS = 1000;

    private com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout;
    private TFTradeSimAssetView assetView;
    /**
     * Each of these three views holds one market's holdings; updateHoldings decides which holding
     * goes where.
     */
    private TFSimStockHoldView hsHoldView;
    private TFSimStockHoldView hkHoldView;
    private TFSimStockHoldView usHoldView;
    private TFTradeSimRankView rankView;

    /**
     * Built with the no-argument constructor, so finishRefresh is posted to the looper of the
     * thread that created the fragment.
     */
    private Handler handler = new Handler();

    private TextView nameText;
    private TextView descText;
    private TextView usersText;
    private TextView timeText;
    private LinearLayout contentLayout;
    private RelativeLayout noTimeLayout;
    /**
     * Null until setCompetition runs. onResume, onClick, onRefreshRequested and loadHoldings dereference
     * it, so it must be set before any of them.
     */
    private TFSimCompetition competition = null;


    @Override
    public void onUserInvisible() {
    }

    @Override
    public void onFirstUserVisible() {
    }


    @Override
    public void onResume() {
        super.onResume();

        // bindCompetitionInfo tolerates a null competition, but the calls after it do not.
        bindCompetitionInfo();
        hkHoldView.setStcId(competition.getLCompetitionId());
        hsHoldView.setStcId(competition.getLCompetitionId());
        usHoldView.setStcId(competition.getLCompetitionId());
        assetView.setAccountType(competition.getLCompetitionId());
        rankView.setContestId(competition.getLCompetitionId());
        // Content shows only when the current time is inside the start/end window and the user is
        // registered. Otherwise only the no-time layout is visible, and nothing is loaded.
        if(DateUtil.isNowInRange(competition.getLCompetitionStartTime(), competition.getLCompetitionEndTime())
                && (!AppSettings.getInstance().isNotRegistered())) {
            noTimeLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            assetView.refresh();
            rankView.refresh();
            loadHoldings();
        }else {
            noTimeLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trade_sim_match;
    }

    @Override
    public void initView(View rootView) {

        refreshLayout = (com.scwang.smart.refresh.layout.api.RefreshLayout) rootView.findViewById(R.id.refresh_layout);
        nameText = rootView.findViewById(R.id.sim_competition_name);
        descText = rootView.findViewById(R.id.sim_competition_desc);
        usersText = rootView.findViewById(R.id.sim_competition_users);
        timeText = rootView.findViewById(R.id.sim_competition_time);
        contentLayout = rootView.findViewById(R.id.sim_content_layout);
        noTimeLayout = rootView.findViewById(R.id.sim_notime_layout);

        assetView = rootView.findViewById(R.id.trade_asset_view);
        hkHoldView = rootView.findViewById(R.id.hk_stock_hold);
        hsHoldView = rootView.findViewById(R.id.hs_stock_hold);
        usHoldView = rootView.findViewById(R.id.us_stock_hold);
        // Bound with no data so each view starts empty; updateHoldings later passes the same first
        // argument to each view along with its list.
        hkHoldView.bindData("K", null);
        hsHoldView.bindData("t_v", null);
        usHoldView.bindData("P", null);

        rankView = rootView.findViewById(R.id.sim_rank_view);

        rootView.findViewById(R.id.menu_entrust).setOnClickListener(this);
        rootView.findViewById(R.id.menu_trade_query).setOnClickListener(this);
        rootView.findViewById(R.id.menu_match).setOnClickListener(this);
        rootView.findViewById(R.id.menu_analyse).setOnClickListener(this);
        rootView.findViewById(R.id.trade_sim_competition).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                onRefreshRequested();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.menu_entrust) {
            // The entrust and query entries are blocked outside the time window, but unlike
            // onResume they do not check registration.
            if(!DateUtil.isNowInRange(competition.getLCompetitionStartTime(), competition.getLCompetitionEndTime())) {
                MessageDialog.show(getContext(), "比赛未开始,请充分准备");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("key_sim_stcid", competition.getLCompetitionId());
            ActivityRouter.open(getContext(), "1-21-11", intent);
        }else if(v.getId() == R.id.menu_trade_query) {
            if(!DateUtil.isNowInRange(competition.getLCompetitionStartTime(), competition.getLCompetitionEndTime())) {
                MessageDialog.show(getContext(), "比赛未开始,请充分准备");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("key_sim_stcid", competition.getLCompetitionId());
            ActivityRouter.open(getActivity(), "1-21-11-1", intent);
        }else if(v.getId() == R.id.menu_analyse) {
            // Fills {cid} with the competition id and {uid} with the stored sim_account value; the
            // match and detail entries below open at any time.
            TFRouterProxy.route(AddressConfig.getInstance().getUrl("SIM_ANALYSE").replace("{cid}", "" + competition.getLCompetitionId())
                    .replace("{uid}", "" + AppSettings.getInstance().getString("sim_account")))
                    .navigation(getContext());
        }else if(v.getId() == R.id.menu_match) {
            TFRouterProxy.route(AddressConfig.getInstance().getUrl("SIM_MATCH_MAIN")).navigation(getContext());
        }else if(v.getId() == R.id.trade_sim_competition) {
            // Only {cid} is filled here; the detail address gets no user id.
            TFRouterProxy.route(AddressConfig.getInstance().getUrl("SIM_MATCH_DETAIL").replace("{cid}", "" + competition.getLCompetitionId())).navigation(getContext());
        }
    }

    /**
     * Unlike onResume, this checks neither registration nor the rank view. Outside the window both
     * layouts keep their current visibility. The indicator is closed in every case.
     */
    private void onRefreshRequested() {
        if(DateUtil.isNowInRange(competition.getLCompetitionStartTime(), competition.getLCompetitionEndTime())) {
            noTimeLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            assetView.refresh();
            loadHoldings();
        }
        handler.postDelayed(this::finishRefresh, DELAY_MS);
    }

    public void finishRefresh() {
        if(refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    /**
     * The competition is always stored. When isMatchTab is false, no view is touched until
     * onResume. A true call touches views, so initView must already have run.
     */
    public void setCompetition(TFSimCompetition competition, boolean isMatchTab) {
        this.competition = competition;
        if(isMatchTab) {
            hkHoldView.setStcId(competition.getLCompetitionId());
            hsHoldView.setStcId(competition.getLCompetitionId());
            usHoldView.setStcId(competition.getLCompetitionId());
            bindCompetitionInfo();
            assetView.setAccountType(competition.getLCompetitionId());
            rankView.setContestId(competition.getLCompetitionId());
            // Uses the same time-window and registration rule as onResume, so both paths leave the
            // page in the same state.
            if(DateUtil.isNowInRange(competition.getLCompetitionStartTime(), competition.getLCompetitionEndTime())
                    && (!AppSettings.getInstance().isNotRegistered())) {
                noTimeLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                assetView.refresh();
                rankView.refresh();
                loadHoldings();
            }else {
                noTimeLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onUserVisible() {
    }

    @SuppressLint("SetTextI18n")
    private void bindCompetitionInfo() {
        if(competition != null) {
            nameText.setText(competition.getSCompetitionName());
            // Both ends use the yyyy/MM/dd pattern and are joined by a full-width tilde.
            String start = DateUtil.formatMillis(competition.getLCompetitionStartTime(), "yyyy/MM/dd");
            String end = DateUtil.formatMillis(competition.getLCompetitionEndTime(), "yyyy/MM/dd");
            timeText.setText(start + "～" + end);
            String decs = competition.getSCompetitionDesc();
            // Removes anything shaped like an HTML tag, then trims, then deletes "&nbsp;" without
            // a space in its place: "<p>Win&nbsp;big</p>" becomes "Winbig".
            Pattern p = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(decs);
            String result = m.replaceAll("");
            descText.setText("赛事介绍：" + result.trim().replaceAll("&nbsp;", ""));
            // With a positive cap the text is "total/max": 35 entrants with a cap of 100 gives
            // "35/100". A cap of 0 or less shows the total alone, "35".
            String users = competition.getLCompetitionUserMax() > 0 ? competition.getICompetionTotalNum() + "/" + competition.getLCompetitionUserMax() : "" + competition.getICompetionTotalNum();
            usersText.setText(users);
        }
    }

    private void loadHoldings() {
        // Failures are dropped without a message, so each market view keeps whatever it last
        // showed.
        SimTradeApi.holdQuery(getContext(), competition.getLCompetitionId(), 0, 0, "", new ResponseCallback<TFSimHoldResponse>() {
            @Override
            public void onSuccess(TFSimHoldResponse model) {
                ArrayList<TFSimHoldingInfo> items = new ArrayList<TFSimHoldingInfo>();
                // A null response or null list becomes an empty list, which clears all three
                // views.
                if(model != null && model.getVList() != null) {
                    items.addAll(model.getVList());
                }
                updateHoldings(items);
            }

            @Override
            public void onFailure(String error) {
            }
        });

    }

    /**
     * Buckets by market code: CODE_D goes to hkList, CODE_B or CODE_C to hsList, and CODE_E to
     * usList. Any other code, CODE_NONE included, is dropped. Order within each list follows the
     * response.
     */
    private void updateHoldings(ArrayList<TFSimHoldingInfo> items) {
        ArrayList<TFSimHoldingInfo> hkList = new ArrayList<>();
        ArrayList<TFSimHoldingInfo> hsList = new ArrayList<>();
        ArrayList<TFSimHoldingInfo> usList = new ArrayList<>();
        if(items != null && !items.isEmpty()) {
            for(TFSimHoldingInfo item : items) {
                if(item.getMarket() == SimTradeConstants.MarketCode.CODE_D) {
                    hkList.add(item);
                }else if(item.getMarket() == SimTradeConstants.MarketCode.CODE_B || item.getMarket() == SimTradeConstants.MarketCode.CODE_C) {
                    hsList.add(item);
                }else if(item.getMarket() == SimTradeConstants.MarketCode.CODE_E) {
                    usList.add(item);
                }
            }
        }
        // Every view is rebound even when its list is empty, so rows from an earlier load
        // disappear.
        if(hkHoldView != null) {
            hkHoldView.bindData("K", hkList);
        }
        if(hsHoldView != null) {
            hsHoldView.bindData("t_v" , hsList);
        }
        if(usHoldView != null) {
            usHoldView.bindData("P" , usList);
        }
    }
}
