/*
 * Lists the simulated-trading orders of one query type, or shows a placeholder when there are
 * none. The constructor inflates the layout and attaches an OrderAdapter whose modify and cancel
 * actions call back into this view. refresh() fetches the orders once through SimTradeApi. The
 * callback decides whether the list or the empty layout is visible and hands the rows to the
 * adapter.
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
import com.talladex.trade.simlua.adapter.OrderAdapter;
import com.talladex.trade.simlua.api.SimTradeApi;
import com.talladex.trade.simlua.model.TFSimOrderQueryInfo;
import com.talladex.trade.simlua.model.TFSimOrderQueryResponse;

import java.util.ArrayList;

public class SimOrderListView extends LinearLayout implements OrderAdapter.OrderActionListener, View.OnClickListener {
    private RecyclerView orderList;
    private RelativeLayout emptyLayout;

    private Context context;
    private OrderAdapter adapter;

    /**
     * Query type sent with each order request. It is set once in the constructor.
     */
    private int orderType;

    public SimOrderListView(Context context, @Nullable AttributeSet attrs, int type) {
        super(context, attrs);

        this.context = context;
        this.orderType = type;
        initViews();
    }

    public SimOrderListView(Context context, int type) {
        this(context, null, type);
    }

    public void initViews() {
        // Attaches the inflated layout to this view, so the later lookups find its children.
        LayoutInflater.from(context).inflate(R.layout.fragment_stock_entrust, this);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);

        orderList = (RecyclerView) findViewById(R.id.rv_stock_entrust_list);
        orderList.setLayoutManager(new LinearLayoutManager(context));

        adapter = new OrderAdapter(context, 1003);
        // Row actions from the adapter arrive in onModify and onCancel below.
        adapter.setListener(this);
        orderList.setAdapter(adapter);
    }

    @Override
    public void onModify(TFSimOrderQueryInfo order) {

    }

    @Override
    public void onCancel(TFSimOrderQueryInfo order) {

    }

    public void refresh() {
        loadOrders();
    }

    private void loadOrders() {
        SimTradeApi.orderQuery(context, orderType, 0, 0, "", "", new ResponseCallback<TFSimOrderQueryResponse>() {
            @Override
            public void onSuccess(TFSimOrderQueryResponse response) {
                ArrayList<TFSimOrderQueryInfo> list = null;
                if (response != null) {
                    // Error code 0 means success. Any other code shows the server message and
                    // keeps list null, so the empty layout appears.
                    if (response.getError().getErrorCode() == 0) {
                        list = response.getVList();
                    } else {
                        MessageDialog.show(context, response.getError().getErrorInfo());
                    }
                }

                // A null response, an error code or an empty list all end with the placeholder
                // visible.
                if (list == null || list.isEmpty()) {
                    orderList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    orderList.setVisibility(View.VISIBLE);
                    adapter.setOrders(list);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // A transport failure only shows the message. The current rows and visibility are
                // left unchanged.
                MessageDialog.show(context, errMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
