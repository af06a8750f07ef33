/*
 * A LinearLayout that lists the simulated-trade orders of one account and market and lets the user
 * cancel them. refresh() or reload() calls queryEntrustList, which asks SimTradeApi.orderQuery for
 * the orders. Its callback hides the loading view and shows either the adapter-backed content
 * layout or the empty layout. When a row raises a cancel, a confirm dialog leads to cancelOrder.
 * On success that method shows a toast, runs the optional ActionCallback and queries the list
 * again.
 */
package com.talladex.trade.simlua.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.dialog.ToastDialog;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.MessageDialog;
import com.talladex.trade.R;
import com.talladex.trade.activity.view.ActionCallback;
import com.talladex.trade.dialog.TradeAlertDialog;
import com.talladex.trade.simlua.adapter.OrderAdapter;
import com.talladex.trade.simlua.api.SimTradeApi;
import com.talladex.trade.simlua.model.TFSimCancelOrderResponse;
import com.talladex.trade.simlua.model.TFSimOrderQueryInfo;
import com.talladex.trade.simlua.model.TFSimOrderQueryResponse;
import network.NetworkUtil;

import java.util.ArrayList;

/**
 * Registers itself as the adapter's OrderActionListener in initViews, so row actions come back
 * here; of the two callbacks, only onCancel does any work.
 */
public class TradeEntrustView extends LinearLayout implements OrderAdapter.OrderActionListener {

    /**
     * 委托类型
     */
    private int entrustType;
    //账户类型
    private int  accountType = 0;
    //市场类型
    private String marketType = "";
    /**
     * Kept from the constructor and used to inflate the layout, read string resources and build
     * the toast, alert and message dialogs.
     */
    private Context context;
    //交易股票委托列表控件
    private RecyclerView entrustList;
    //委托订单列表适配器
    private OrderAdapter adapter;
    /**
     * Built lazily on the first non-empty showMessage call and reused for every later message.
     */
    private ToastDialog messageDialog;
    //空数据信息控件
    private RelativeLayout emptyLayout;
    /**
     * Shown only when a query returned at least one order; emptyLayout is its opposite, and
     * refresh reads both to decide whether the loading view is needed.
     */
    private LinearLayout contentLayout;
    /**
     * Hidden by both query callbacks and by an offline refresh, and shown only on a refresh that
     * happens before any result has been displayed.
     */
    private RelativeLayout loadingLayout;
    /**
     * Public and nullable; when set, it runs after each successful cancel and before the list is
     * queried again.
     */
    public ActionCallback tradeEntrustListener;

    /**
     * Passes an empty marketType, which queryEntrustList maps to market code 0.
     */
    public TradeEntrustView(Context context, int entrustType, int accountType) {
        this(context, null, entrustType, accountType, "");
    }

    public TradeEntrustView(Context context, int entrustType, int accountType, String marketType) {
        this(context, null, entrustType, accountType, marketType);
    }

    /**
     * The fields are assigned before initViews because the adapter and the empty-state text both
     * depend on entrustType; marketType must not be null, since queryEntrustList calls equals on
     * it.
     */
    public TradeEntrustView(Context context, @Nullable AttributeSet attrs, int entrustType, int accountType, String marketType) {
        super(context, attrs);
        this.accountType = accountType;
        this.entrustType = entrustType;
        this.context = context;
        this.marketType = marketType;
        initViews();
    }


    /**
     * Inflates into this view, wires the RecyclerView and adapter, then picks the empty-state
     * text: type 3 gets the no-cancellable text, type 4 the no-modifiable text, and every other
     * type the generic no-records text.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_trade_entrust, this);
        loadingLayout = findViewById(R.id.loading_view);
        emptyLayout = findViewById(R.id.empty_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        entrustList = findViewById(R.id.rv_stock_entrust_list);
        entrustList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the same entrustType, so the rows and this view's empty text follow
        // one setting.
        adapter = new OrderAdapter(context, entrustType);
        adapter.setListener(this);
        entrustList.setAdapter(adapter);

        //根据委托显示不同
        if (entrustType == 3) {
            ((TextView) findViewById(R.id.text_load_empty)).setText("暂无可撤委托");
        } else if (entrustType == 4) {
            ((TextView) findViewById(R.id.text_load_empty)).setText("暂无可改委托");
        } else {
            ((TextView) findViewById(R.id.text_load_empty)).setText("暂无委托记录");
        }
    }

    /**
     * 查询当前委托列表 http
     */
    private void queryEntrustList() {
        // Every type other than 3 sends 0.
        int withdraw = 0;   // 可撤委托页面传1
        if (entrustType == 3) withdraw = 1;
        //市场代码
        int marketCode = 0;
        // Maps marketType to the code the API expects: "K" to 5, "P" to 6, "t_v" to 4, and
        // anything else, including the empty string from the short constructor, to 0.
        if (marketType.equals("K")) {
            marketCode = 5;
        } else if (marketType.equals("P")) {
            marketCode = 6;
        } else if (marketType.equals("t_v")) {
            marketCode = 4;
        }

        // accountType comes before marketCode here, which is the reverse of the argument order in
        // cancelOrder's API call; the callback touches views, so it relies on the callback being
        // delivered where view updates are allowed.
        SimTradeApi.orderQuery(context, accountType, marketCode, withdraw, "", "", new ResponseCallback<TFSimOrderQueryResponse>() {
            @Override
            public void onSuccess(TFSimOrderQueryResponse response) {
                // Hidden first so the spinner disappears whether or not data came back.
                loadingLayout.setVisibility(View.GONE);
                // A null response is treated exactly like an empty list.
                ArrayList<TFSimOrderQueryInfo> orderList = null;
                if (response != null) {
                    orderList = response.getVList();
                }
                //有委托记录
                if (orderList != null && !orderList.isEmpty()) {
                    emptyLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    // Content is made visible before the adapter is filled; an empty result never
                    // calls setOrders, so the adapter keeps whatever it held.
                    adapter.setOrders(orderList);
                } else {
                    contentLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            // Only the spinner is hidden; the empty and content layouts keep their previous state,
            // so an earlier list stays on screen and no error is shown.
            @Override
            public void onFailure(String errMsg) {
                //没有请求到数据
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Null or empty messages are dropped without building the dialog.
     */
    private void showMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (messageDialog == null) {
            messageDialog = new ToastDialog(context).build();
        }
        messageDialog.setMessage(message).show();
    }

    /**
     * 委托订单操作
     */

    @Override
    public void onModify(TFSimOrderQueryInfo info) {
    }

    /**
     * Asks for confirmation first; nothing is sent until the positive button is pressed.
     */
    @Override
    public void onCancel(TFSimOrderQueryInfo info) {
        showCancelConfirm(info);
    }

    /**
     * 撤单
     */
    private void showCancelConfirm(final TFSimOrderQueryInfo info) {
        // A fresh dialog is built for each cancel request; the title string fetched below is not
        // passed to it.
        TradeAlertDialog dialog = new TradeAlertDialog(getContext()).create();
        String title = context.getString(R.string.dialog_title_cancel_entrust_confirm);
        final String okTv = context.getString(R.string.dialog_btn_order_cancel_confirm);
        dialog.setMessageText(context.getString(R.string.dialog_msg_cancel_entrust_confirm));
        // The negative button's handler does nothing of its own.
        dialog.setNegativeButton(context.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).setPositiveButton(okTv, new View.OnClickListener() {
            // The info captured by this final parameter is the order that will be cancelled.
            @Override
            public void onClick(View v) {
                //确定之后
                cancelOrder(info);
            }
        }).show();
    }

    /**
     * Derives the market code from the order's numeric market rather than from marketType: 56
     * gives 5, 57 gives 6, 48 or 49 gives 4, and any other value gives 0, so a market of 57 ends
     * up with the same code 6 that marketType "P" produces.
     */
    private void cancelOrder(TFSimOrderQueryInfo item) {
        //市场代码
        int marketCode = 0;
        if (item.getMarket() == 56) {
            marketCode = 5;
        } else if (item.getMarket() == 57) {
            marketCode = 6;
        } else if (item.getMarket() == 49 || item.getMarket() ==48) {
            marketCode = 4;
        }
        // The order ID must be a decimal int string, since Integer.parseInt throws on anything
        // else; note that marketCode precedes accountType in this call.
        SimTradeApi.cancelOrder(context, marketCode, accountType, Integer.parseInt(item.getOrderID()), new ResponseCallback<TFSimCancelOrderResponse>() {
            @Override
            public void onSuccess(TFSimCancelOrderResponse response) {
                if (response != null) {
                    // An error code of 0 counts as success; any other code shows the server's
                    // error text, and getError() is dereferenced without a null check.
                    if (response.getError().getErrorCode() == 0){
                        //查看撤单提交是否成功
                        showMessage(context.getString(R.string.msg_cancel_order_success));
                        // The listener runs before the re-query, so it sees the moment the cancel
                        // was accepted and not the reloaded list.
                        if (tradeEntrustListener != null) {
                            tradeEntrustListener.run();
                        }
                        // Re-queries without showing the loading view, so the old list stays
                        // visible until the new one replaces it.
                        queryEntrustList();
                    } else {
                        MessageDialog.show(context, "撤单失败：" + response.getError().getErrorInfo());
                    }
                }else {
                    // A null response counts as a failure and gets a generic message.
                    MessageDialog.show(context, "未知异常");
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // Transport-level failure; errMsg is shown after the same prefix as a server-side
                // rejection.
                MessageDialog.show(context, "撤单失败：" + errMsg);
            }
        });
    }

    //重新加载数据，不显示loading
    public void reload() {
        // Skips the network check and the loading view and simply queries again.
        queryEntrustList();
    }

    //重新加载数据，显示loading
    public void refresh() {
        // Does nothing but hide the spinner when the network is down, leaving the current list or
        // empty state as it is.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The loading view appears only before any result has been shown, that is, when
            // neither the empty nor the content layout is visible; later refreshes update in
            // place.
            if (emptyLayout.getVisibility() != View.VISIBLE && contentLayout.getVisibility() != View.VISIBLE) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            queryEntrustList();
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same effect as assigning the public tradeEntrustListener field directly.
     */
    public void setTradeEntrustResponse(ActionCallback listener) {
        tradeEntrustListener = listener;
    }


}
