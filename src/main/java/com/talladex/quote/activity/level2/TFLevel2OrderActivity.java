/*
 * Shows the user's order history for one market, chosen by the hqtype extra (0 HK, otherwise US).
 * setupContent fills the header with the account, a masked phone number and the market's label and
 * icon, attaches a Level2OrderAdapter to the list, then calls loadOrders once. The fetched orders
 * go through showOrders, which keeps only this market's orders and switches between the list and
 * the empty view on the UI thread.
 */
package com.talladex.quote.activity.level2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.CommonUtils;
import com.talladex.quote.R;
import com.talladex.quote.activity.QuoteBaseActivity;
import com.talladex.quote.level2.Level2Api;
import com.talladex.quote.level2.model.TFQuoteL2Order;
import com.talladex.quote.level2.model.TFQuoteL2OrderResponse;

import java.util.ArrayList;
import java.util.List;

public class TFLevel2OrderActivity extends QuoteBaseActivity {
    private ImageView hqIcon;
    private TextView hqTypeLabel;
    private TextView accountText;
    private TextView phoneText;
    private RecyclerView orderList;
    public Level2OrderAdapter orderAdapter;
    private RelativeLayout emptyView;

    /**
     * Market filter, 0 when the extra is missing; it is sent as the request parameter and applied
     * again as a client-side filter.
     */
    private int hqType = 0;

    private void showOrders(final List<TFQuoteL2Order> orders) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh list is built on each call so the adapter only receives matching orders;
                // with hqType 1, orders of types 0, 1 and 1 give two rows.
                ArrayList<TFQuoteL2Order> list = new ArrayList<>();
                if (orders != null && !orders.isEmpty()) {
                    for (TFQuoteL2Order order : orders) {
                        if (order.hqType == hqType) {
                            list.add(order);
                        }
                    }
                }
                // A null list, an empty one, or one with only other markets' orders all show the
                // empty view and hide the list.
                if (list.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    orderList.setVisibility(View.GONE);
                } else {
                    orderList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    orderAdapter.setOrders(list);
                    orderAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadOrders() {
        // hqType is sent as its decimal string, e.g. "1".
        Level2Api.fetchOrder(this, String.valueOf(hqType), new ResponseCallback<TFQuoteL2OrderResponse>() {
            @Override
            public void onSuccess(TFQuoteL2OrderResponse result) {
                showOrders(result.list);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_level2_order);
        hqType = getIntent().getIntExtra("key_level2_hqtype", 0);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        hqIcon = (ImageView) findViewById(R.id.iv_lv2_small);
        hqTypeLabel = (TextView) findViewById(R.id.tv_lv2_hqtype);
        accountText = (TextView) findViewById(R.id.account);
        phoneText = (TextView) findViewById(R.id.phone);

        accountText.setText(ConfigManager.getInstance().getConfigStore().getValue("user_account"));
        String maskPhone = CommonUtils.maskPhoneNumber(this, AppSettings.getInstance().getTelephone(), true);
        phoneText.setText(maskPhone);
        // Any hqType other than 0 gets the US label and icon.
        hqTypeLabel.setText(hqType == 0 ? "港股Lv2高级行情" : "美股Lv1高级行情");
        hqIcon.setImageResource(hqType == 0 ? R.drawable.ic_levle2_hk_small : R.drawable.ic_levle2_us_small);

        orderList = (RecyclerView) findViewById(R.id.rv_order);
        orderList.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new Level2OrderAdapter(this);
        orderList.setAdapter(orderAdapter);

        // Orders are requested once here, not again on resume.
        loadOrders();
    }

    @Override
    public String getDefaultTitle() {
        return "我的订单";
    }
}
