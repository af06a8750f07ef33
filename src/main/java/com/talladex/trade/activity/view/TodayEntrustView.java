/*
 * Lists today's orders for the logged-in account and lets the user cancel or modify them. The type
 * passed in decides which orders filterOrders keeps and is also given to EntrustOrderAdapter;
 * exchangeType narrows the list further to one exchange group, and empty means all groups.
 * loadTodayOrders queries the orders and filters them, loadQuotes fills in stock names, and
 * setAdapter then shows either the list or an empty layout. Cancel and modify taps from the
 * adapter are checked against the order's status and confirmed in a dialog. A confirmed cancel
 * sends a request and reloads the list; a confirmed modify opens another screen through
 * ActivityRouter.
 */
package com.talladex.trade.activity.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.dialog.ToastDialog;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.MessageDialog;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_trade.ExportTradeApi;
import com.talladex.tfi_export_new_trade.bean.EntrustResponse;
import com.talladex.tfi_export_new_trade.bean.QueryTodayOrderInfoRsp;
import com.talladex.tfi_export_new_trade.bean.TFNewEntrustOrder;
import com.talladex.trade.R;
import com.talladex.trade.activity.adapter.EntrustOrderAdapter;
import com.talladex.trade.dialog.TradeAlertDialog;
import com.talladex.trade.utils.ActivityRouter;
import com.talladex.trade.utils.TradeUtils;

import network.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.Quotation;

public class TodayEntrustView extends LinearLayout implements EntrustOrderAdapter.OnEntrustActionListener {

    /**
     * UI组件
     */
    private RecyclerView recyclerView;
    private EntrustOrderAdapter adapter;
    /**
     * Created on the first showToast call and reused for every later message.
     */
    private ToastDialog dialog;
    /**
     * Optional; when it is null, a successful cancel only shows the toast and reloads. Set through
     * setTradeEntrustResponse.
     */
    public ActionCallback listener;
    /**
     * 常量
     */
    private static final int ACTION_CANCEL = 0;
    private static final int ACTION_MODIFY = 1;

    /**
     * variable
     */
    private int type;
    /**
     * An empty string means no filter. The value "3_4" is sent to the server as an empty exchange
     * type, but it is still passed as-is to matchesExchangeGroup when filtering.
     */
    private String exchangeType = "";
    private LinearLayout contentLayout;
    /**
     * reload shows this view only when neither the empty layout nor the content layout is visible
     * yet. It is hidden when the order query ends, whether it succeeds or fails.
     */
    private RelativeLayout loadingView;
    private RelativeLayout emptyLayout;
    private Context context;

    /**
     * 构造函数
     */
    public TodayEntrustView(Context context, int type) {
        // Without an exchange type, orders from all exchanges are shown.
        this(context, type, "");
    }

    public TodayEntrustView(Context context, int type, String exchangeType) {
        this(context, null, type, exchangeType);
    }

    public TodayEntrustView(Context context, @Nullable AttributeSet attrs, int type, String exchangeType) {
        super(context, attrs);
        this.type = type;
        this.context = context;
        this.exchangeType = exchangeType;
        initViews();
    }

    /**
     * Returns null only for a null response, which setAdapter treats like an empty list. Each
     * response is converted with getTodayOrderFromRsp before it is tested, and kept orders stay in
     * the order the response gave them.
     */
    private ArrayList<TFNewEntrustOrder> filterOrders(ArrayList<QueryTodayOrderInfoRsp> rspList) {
        if (rspList == null) {
            return null;
        }
        /**
         * type:
         *      3.可撤委托
         *      4.可改委托
         *      其他: 全部委托
         **/
        if (type == 3) {
            ArrayList<TFNewEntrustOrder> entrusted = new ArrayList<>();
            for (QueryTodayOrderInfoRsp rsp : rspList) {
                TFNewEntrustOrder order = TFNewEntrustOrder.getTodayOrderFromRsp(rsp);
                //只保留可撤状态的委托
                if (TradeUtils.isOpenStatus(rsp.entrustStatus)) {
                    // The exchange filter reads the converted order's exchangeType, while the
                    // status test reads the raw response.
                    if (TextUtils.equals(exchangeType, "")) {
                        entrusted.add(order);
                    } else {
                        if (TradeUtils.matchesExchangeGroup(order.exchangeType, exchangeType)) {
                            entrusted.add(order);
                        }
                    }
                }
            }
            return entrusted;
        } else if (type == 4) {
            ArrayList<TFNewEntrustOrder> entrustModify = new ArrayList<>();
            for (QueryTodayOrderInfoRsp rsp : rspList) {
                TFNewEntrustOrder order = TFNewEntrustOrder.getTodayOrderFromRsp(rsp);
                // A modifiable order must be open, and isNotSpecialType must accept the response's
                // exchange type. onModify applies the same pair of tests.
                if (TradeUtils.isOpenStatus(rsp.entrustStatus) && TradeUtils.isNotSpecialType(rsp.exchangeType)) {
                    if (TextUtils.equals(exchangeType, "")) {
                        entrustModify.add(order);
                    } else {
                        if (TradeUtils.matchesExchangeGroup(order.exchangeType, exchangeType)) {
                            entrustModify.add(order);
                        }
                    }
                }
            }
            return entrustModify;
        } else {
            // Any other type keeps every order regardless of status; only the exchange filter
            // applies.
            ArrayList<TFNewEntrustOrder> fullOrders = new ArrayList<>();
            for (QueryTodayOrderInfoRsp orderInfo : rspList) {
                TFNewEntrustOrder order = TFNewEntrustOrder.getTodayOrderFromRsp(orderInfo);
                if (TextUtils.equals(exchangeType, "")) {
                    fullOrders.add(order);
                } else {
                    if (TradeUtils.matchesExchangeGroup(order.exchangeType, exchangeType)) {
                        fullOrders.add(order);
                    }
                }
            }
            return fullOrders;
        }
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_trade_entrust, this);
        this.loadingView = findViewById(R.id.loading_view);
        this.emptyLayout = findViewById(R.id.empty_layout);
        this.contentLayout = findViewById(R.id.content_layout);
        recyclerView = findViewById(R.id.rv_stock_entrust_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the same type, and this view receives its cancel and modify callbacks.
        adapter = new EntrustOrderAdapter(context, type);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadTodayOrders() {
        TFSession session = SessionManager.getInstance().getSession();
        // With no session, or a locked one, no query is sent.
        if (session == null || session.isLock) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        if (TextUtils.equals(exchangeType, "3_4")) {
            params.put("exchangeType", "");
        } else {
            params.put("exchangeType", exchangeType);
        }
        params.put("fundAccount", session.account);
        ExportTradeApi.queryTodayOrders(context,
                params,
                new ResponseCallback<ArrayList<QueryTodayOrderInfoRsp>>() {
                    @Override
                    public void onSuccess(ArrayList<QueryTodayOrderInfoRsp> data) {
                        // On failure only the loading view changes; the list and empty layouts
                        // stay as they were.
                        loadingView.setVisibility(GONE);
                        final ArrayList<TFNewEntrustOrder> entrustOrder = filterOrders(data);
                        loadQuotes(entrustOrder);
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadingView.setVisibility(GONE);
                    }
                });
    }

    /**
     * Works like the holdings quote step but copies only the stock name, so each order's own price
     * fields are kept.
     */
    private void loadQuotes(final ArrayList<TFNewEntrustOrder> orders) {
        if (orders == null || orders.isEmpty()) {
            setAdapter(orders);
            return;
        }

        ArrayList<SimpleStock> stocks = new ArrayList<>();
        for (TFNewEntrustOrder order : orders) {
            // Orders with marketId -1 are not quoted but remain in the list.
            if (order.marketId == -1) {
                continue;
            }
            SimpleStock stock = new SimpleStock(
                    Utils.Companion.getExchangeIdBy(order.marketId),
                    order.marketId,
                    order.stockCode,
                    ""
            );
            stocks.add(stock);
        }

        QuoteRequests.getSymbolQuotation(QuoteFields.getAllFields(),
                stocks,
                new QuoteRequests.ResultCallback<Quotation>() {
                    @Override
                    public void onDataList(List<Quotation> data) {
                        if (data != null && !data.isEmpty()) {
                            for (Quotation quotation : data) {
                                for (TFNewEntrustOrder order : orders) {
                                    if (order.marketId == -1) {
                                        continue;
                                    }
                                    if (order.stockCode.equals(quotation.getCode())
                                            && order.getMarketId() == quotation.getMarketId()) {
                                        order.stockName = quotation.getName();
                                    }
                                }
                            }
                        }
                        // The list is shown after the quote reply whether or not any quotation
                        // matched, and onUpdateError shows it unchanged.
                        setAdapter(orders);
                    }

                    @Override
                    public void onUpdateError(int code, String msg) {
                        setAdapter(orders);
                    }
                });
    }

    /**
     * Builds a two-button dialog whose negative button has an empty handler. For ACTION_MODIFY the
     * positive button opens the modify screen for a result, with the order in the intent. For
     * ACTION_CANCEL it sends the cancel request.
     */
    private void showConfirmDialog(int action, final TFNewEntrustOrder order) {
        TradeAlertDialog dialog = new TradeAlertDialog(getContext()).create();
        String negativeText = context.getString(R.string.cancel);
        String positiveText = "";
        String message = "";
        if (action == ACTION_CANCEL) {
            positiveText = context.getString(R.string.dialog_btn_order_cancel_confirm);
            message = context.getString(R.string.dialog_msg_cancel_entrust_confirm);
        } else {
            positiveText = context.getString(R.string.ok);
            message = context.getString(R.string.dialog_msg_modify_entrust_confirm);
        }
        dialog.setMessageText(message);
        dialog.setNegativeButton(negativeText, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setPositiveButton(positiveText, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // action is effectively final, which lets the anonymous listener read it.
                if (action == ACTION_MODIFY) {
                    Intent intent = new Intent();
                    // Passing the order as an intent extra needs TFNewEntrustOrder to be
                    // Serializable or Parcelable, which putExtra requires.
                    intent.putExtra("keys_trade_entrust_modify_order", order);
                    intent.putExtra("keys_trade_entrust_modify", true);
                    intent.putExtra("request_code", 1);
                    ActivityRouter.openForResult(context, "1-21-8", intent);
                } else {
                    cancelOrder(order);
                }
            }
        });
        dialog.show();
    }

    /**
     * Empty or null messages are ignored. Otherwise one ToastDialog is built on first use and
     * reused after that.
     */
    private void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (dialog == null) {
            dialog = new ToastDialog(context).build();
        }
        this.dialog.setMessage(message).show();
    }

    /**
     * Null and empty both switch to the empty layout without updating the adapter, so the adapter
     * keeps its previous rows while hidden.
     */
    private void setAdapter(ArrayList<TFNewEntrustOrder> entrusts) {
        if (entrusts == null || entrusts.isEmpty()) {
            contentLayout.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
            return;
        }
        emptyLayout.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);
        adapter.setEntrusts(entrusts);
    }

    /**
     * Cancellation goes through ExportTradeApi.cancelOrder with the order's entrustNo sent as
     * entrustNoFirst. On success the callback runs before the list reloads.
     */
    private void cancelOrder(final TFNewEntrustOrder order) {
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("entrustAmount", order.entrustAmount);
        params.put("entrustNoFirst", order.entrustNo);

        params.put("fundAccount", session.account);
        ExportTradeApi.cancelOrder(context, params, new ResponseCallback<EntrustResponse>() {
            @Override
            public void onSuccess(EntrustResponse data) {
                showToast(context.getString(R.string.msg_cancel_order_success));
                if (listener != null) {
                    listener.run();
                }
                loadTodayOrders();
            }

            @Override
            public void onFailure(String msg) {
                // A failed cancel shows the server's message in a dialog and leaves the list
                // unchanged.
                MessageDialog.show(context, msg);
            }
        });
    }

    @Override
    public void onModify(TFNewEntrustOrder order) {
        // Uses the same open-status and special-type test as the type 4 filter, so only orders
        // that list would keep reach the confirm dialog; any other order shows a toast instead.
        if (TradeUtils.isOpenStatus(order.entrustStatus) && TradeUtils.isNotSpecialType(order.exchangeType)) {
            showConfirmDialog(ACTION_MODIFY, order);
        } else {
            showToast(context.getString(R.string.entrust_modify_disable));
        }
    }

    @Override
    public void onCancel(TFNewEntrustOrder order) {
        // Orders that are not open get a message that depends on their status: "6" shows
        // entrust_canceled_already, "3" or "4" shows entrust_cancel_repeat, and any other status
        // shows entrust_cancel_disable. Only open orders reach the confirm dialog.
        if (!TradeUtils.isOpenStatus(order.entrustStatus)) {
            if (order.entrustStatus.equals("6")) {
                showToast(context.getString(R.string.entrust_canceled_already));
            } else if (order.entrustStatus.equals("3") || order.entrustStatus.equals("4")) {
                showToast(context.getString(R.string.entrust_cancel_repeat));
            } else {
                showToast(context.getString(R.string.entrust_cancel_disable));
            }
            return;
        }
        showConfirmDialog(ACTION_CANCEL, order);
    }

    /**
     * Queries again without changing the loading view.
     */
    public void refresh() {
        loadTodayOrders();
    }

    /**
     * When offline, no query is sent and the loading view is only hidden. When online, the loading
     * view appears only if neither layout is visible yet, so a later reload refreshes the list in
     * place.
     */
    public void reload() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (!(emptyLayout.getVisibility() == VISIBLE) && !(contentLayout.getVisibility() == VISIBLE)) {
                loadingView.setVisibility(VISIBLE);
            }
            loadTodayOrders();
        } else {
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * Stores the callback that runs after each successful cancel; passing null removes it.
     */
    public void setTradeEntrustResponse(ActionCallback listener) {
        this.listener = listener;
    }
}
