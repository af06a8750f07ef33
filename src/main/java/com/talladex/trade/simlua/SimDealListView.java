/*
 * Shows the simulated-trading deals of one query type as a scrolling list, or a placeholder when
 * there are none. Construction inflates the layout and connects the RecyclerView to a DealAdapter.
 * Nothing is fetched until refresh() is called. That call sends one deal query through
 * SimTradeApi, and its callback switches visibility between the list and the empty layout.
 */
package com.talladex.trade.simlua;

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
import com.talladex.trade.simlua.adapter.DealAdapter;
import com.talladex.trade.simlua.api.SimTradeApi;
import com.talladex.trade.simlua.model.TFSimDealQueryInfo;
import com.talladex.trade.simlua.model.TFSimDealQueryResponse;

import java.util.ArrayList;

/**
 * @desc: 模拟盘成交列表视图
 */
public class SimDealListView extends LinearLayout implements View.OnClickListener {
    private RecyclerView dealList;
    private RelativeLayout emptyLayout;

    private Context context;
    private DealAdapter adapter;

    /**
     * Query type sent with every deal request. It is fixed at construction.
     */
    private int dealType = 0;

    public SimDealListView(Context context, @Nullable AttributeSet attrs, int type) {
        super(context, attrs);

        this.context = context;
        // Stored before initViews so the type is in place before any refresh can run.
        this.dealType = type;
        initViews();
    }

    public SimDealListView(Context context, int type) {
        this(context, null, type);
    }

    public void initViews() {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.fragment_stock_deal, this);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);

        dealList = (RecyclerView) findViewById(R.id.rv_stock_entrust_list);
        dealList.setLayoutManager(new LinearLayoutManager(context));

        adapter = new DealAdapter(context, false);
        dealList.setAdapter(adapter);
    }

    public void refresh() {
        loadDeals();
    }

    private void loadDeals() {
        SimTradeApi.queryDeal(context, dealType, 0, "", "",
                new ResponseCallback<TFSimDealQueryResponse>() {
                    @Override
                    public void onSuccess(TFSimDealQueryResponse response) {
                        ArrayList<TFSimDealQueryInfo> list = null;
                        if (response != null) {
                            // A non-zero error code shows the server's message and leaves list
                            // null, so the placeholder is shown below. A null response shows the
                            // placeholder with no message.
                            if (response.getError().getErrorCode() == 0) {
                                list = response.getVList();
                            } else {
                                MessageDialog.show(context, response.getError().getErrorInfo());
                            }
                        }

                        // Null and empty results are handled alike: the list is hidden and the
                        // placeholder is shown.
                        if (list == null || list.isEmpty()) {
                            dealList.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            dealList.setVisibility(View.VISIBLE);
                            adapter.setDeals(list);
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // Only a message is shown here. Visibility and the adapter's data stay as
                        // the last successful load left them.
                        MessageDialog.show(context, errMsg);
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }
}
