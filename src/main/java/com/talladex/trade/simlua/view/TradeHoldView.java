/*
 * A LinearLayout that shows the simulated-trade holdings of one account in a market. The
 * constructor turns holdingType into a market code and inflates the list. refresh() or reload()
 * then calls SimTradeApi.holdQuery. Its callback hides the loading view and either fills
 * HoldingAdapter and shows the holdings layout or shows the empty layout. Row clicks go to
 * whatever listener is passed to setOnHolderItemClickListener.
 */
package com.talladex.trade.simlua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.MessageDialog;
import com.talladex.trade.R;
import com.talladex.trade.simlua.adapter.HoldingAdapter;
import com.talladex.trade.simlua.api.SimTradeApi;
import com.talladex.trade.simlua.model.TFSimHoldResponse;
import com.talladex.trade.simlua.model.TFSimHoldingInfo;
import network.NetworkUtil;

import java.util.ArrayList;

/**
 * onClick is implemented with an empty body, so this listener role has no effect.
 */
public class TradeHoldView extends LinearLayout implements View.OnClickListener {

    private Context context;
    //市场类型
    private String holdingType = "";
    //市场代码
    private int marketCode = 0;
    /**
     * Never changed after construction, so every query asks for page 0.
     */
    private int pageNo = 0;
    //账户
    private int accountType = 0;
    //交易股票持仓列表控件
    public RecyclerView holdingList;
    //空数据信息控件
    private RelativeLayout emptyLayout;
    private RelativeLayout loadingLayout;
    private LinearLayout holdLayout;
    //持仓订单列表适配器
    public HoldingAdapter adapter;

    /**
     * Uses an empty holdingType, which leaves marketCode at 0.
     */
    public TradeHoldView(Context context, int accountType) {
        this(context, null, "", accountType);
    }

    public TradeHoldView(Context context, String holdingType, int accountType) {
        this(context, null, holdingType, accountType);
    }

    /**
     * holdingType must not be null because equals is called on it; the mapping matches the order
     * view: "K" to 5, "P" to 6, "t_v" to 4, and anything else to 0.
     */
    public TradeHoldView(Context context, @Nullable AttributeSet attrs, String holdingType, int accountType) {
        super(context, attrs);
        this.context = context;
        this.accountType = accountType;
        this.holdingType = holdingType;
        if (holdingType.equals("K")) {
            marketCode = 5;
        } else if (this.holdingType.equals("P")) {
            marketCode = 6;
        } else if (this.holdingType.equals("t_v")) {
            marketCode = 4;
        }
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_trade_sim_entrust_hold, this);
        holdingList = findViewById(R.id.rv_stock_holding_list);
        // Vertical scrolling is switched off in the layout manager, so the RecyclerView never
        // scrolls its rows by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        holdingList.setLayoutManager(layoutManager);
        adapter = new HoldingAdapter(context);
        holdingList.setAdapter(adapter);

        holdLayout = findViewById(R.id.stock_hold_layout);
        loadingLayout = findViewById(R.id.loading_view);

        emptyLayout = findViewById(R.id.empty_layout);
    }

    /**
     * 查询当前持有股票 http
     */
    private void queryHoldings() {
        // Sends accountType, marketCode and the fixed pageNo; the empty string is passed through
        // unchanged.
        SimTradeApi.holdQuery(context, accountType, marketCode, pageNo, "",  new ResponseCallback<TFSimHoldResponse>() {
            @Override
            public void onSuccess(TFSimHoldResponse response) {
                // Hidden before the result is inspected, so it goes away for both an empty and a
                // non-empty result.
                loadingLayout.setVisibility(View.GONE);     //取消等待
                ArrayList<TFSimHoldingInfo> holdList = null;
                if (response != null) {
                    holdList = response.getVList();
                }
                //有持仓数据
                if (holdList != null && !holdList.isEmpty()) {
                    emptyLayout.setVisibility(View.GONE);
                    holdLayout.setVisibility(View.VISIBLE);
                    // response is non-null here because holdList was non-null, so calling getVList
                    // again is safe.
                    adapter.setHoldings(response.getVList());
                }else {     //没有持仓股票
                    // An empty or null result leaves the adapter's earlier rows untouched but
                    // hides them.
                    holdLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            // Unlike the order view, a failure here also shows the error text in a dialog.
            @Override
            public void onFailure(String errMsg) {     //取消等待
                loadingLayout.setVisibility(View.GONE);
                MessageDialog.show(context, errMsg);
            }
        });
    }


    //重新加载数据，不显示loading
    public void reload() {
        // Queries straight away without checking the network or showing the loading view.
        queryHoldings();
    }

    //重新加载数据，显示loading
    public void refresh() {
        // With no network, only the spinner is hidden and no query is sent.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The loading view appears only before any result has been shown; later refreshes keep
            // the current holdings visible.
            if (emptyLayout.getVisibility() != View.VISIBLE && holdLayout.getVisibility() != View.VISIBLE) {
                loadingLayout.setVisibility(View.VISIBLE);      //显示等待
            }
            queryHoldings();
        } else {
            loadingLayout.setVisibility(View.GONE);     //取消等待
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The null check never fails after construction, because the adapter is created in initViews.
     */
    public void setOnHolderItemClickListener(HoldingAdapter.HoldingClickListener listener){
        if (adapter != null){
            adapter.setListener(listener);
        }
    }

}
