/*
 * Lists today's orders for the session account and lets the user cancel them or start a
 * modification. loadTodayOrders fetches the orders, attachQuotes refreshes stock names from
 * quotes, and setAdapter shows either the list or the empty layout. The adapter reports row
 * actions back through onModify and onCancel. These check the order status, show a dialog, and
 * then either open another screen or call cancelEntrust. A successful cancel reloads the list, and
 * the cancel-and-reorder choice also opens an order screen for the same stock.
 */
package com.talladex.trade.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.talladex.tfi_export_new_trade.ExportTradeApi;
import com.talladex.tfi_export_new_trade.bean.EntrustResponse;
import com.talladex.tfi_export_new_trade.bean.QueryTodayOrderInfoRsp;
import com.talladex.tfi_export_new_trade.bean.TFNewEntrustOrder;
import com.talladex.trade.R;
import com.talladex.trade.activity.adapter.EntrustOrderAdapter;
import com.talladex.trade.dialog.CancelOrderDialog;
import com.talladex.trade.dialog.TradeAlertDialog;
import com.talladex.trade.utils.ActivityRouter;
import com.talladex.trade.utils.TradeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.Quotation;

/**
 * 当日委托界面
 */
public class TodayEntrustView extends LinearLayout implements EntrustOrderAdapter.OnEntrustActionListener, View.OnClickListener {

    /**
     * Dialog modes for showConfirmDialog. MODIFY_MODE routes to the modify screen; any other value
     * cancels the order.
     */
    private static final int CANCEL_MODE = 0;
    private static final int MODIFY_MODE = 1;

    private Context context;
    private RecyclerView entrustList;
    private RelativeLayout emptyLayout;
    private EntrustOrderAdapter adapter;

    public TodayEntrustView(Context context) {
        this(context, null);
    }

    public TodayEntrustView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Modification is offered only for orders whose status TradeUtils treats as open and whose
     * exchange type it does not treat as special. Other orders get the entrust_modify_disable
     * message and no dialog.
     */
    @Override
    public void onModify(TFNewEntrustOrder entrustOrder) {
        if (!TradeUtils.isOpenStatus(entrustOrder.entrustStatus)
                || !TradeUtils.isNotSpecialType(entrustOrder.exchangeType)) {
            MessageDialog.show(context, context.getString(R.string.entrust_modify_disable));
            return;
        }

        showConfirmDialog(MODIFY_MODE, entrustOrder);
    }

    /**
     * For an order that is not open, the message depends on its status code: 6 shows
     * entrust_canceled_already, 3 or 4 shows entrust_cancel_repeat, and any other code shows
     * entrust_cancel_disable. Open orders get a three-button cancel dialog.
     */
    @Override
    public void onCancel(TFNewEntrustOrder entrustOrder) {
        if (!TradeUtils.isOpenStatus(entrustOrder.entrustStatus)) {
            if (entrustOrder.entrustStatus.equals("6")) {
                MessageDialog.show(context, context.getString(R.string.entrust_canceled_already));
            } else if (entrustOrder.entrustStatus.equals("3") || entrustOrder.entrustStatus.equals("4")) {
                MessageDialog.show(context, context.getString(R.string.entrust_cancel_repeat));
            } else {
                MessageDialog.show(context, context.getString(R.string.entrust_cancel_disable));
            }
            return;
        }

        // When entrustProp is "d", the price cell shows a fixed text label instead of a number.
        // Other orders show entrustPrice formatted to three decimals.
        String price = entrustOrder.entrustProp.equals("d") ? "竞价" : CommonUtils.formatDecimal3(entrustOrder.entrustPrice);
        String code = entrustOrder.stockCode;
        // The exchange suffix is appended only when the market is known; marketId -1 leaves the
        // bare code.
        if (entrustOrder.marketId != -1) {
            code = TradeUtils.appendExchangeSuffix(code, entrustOrder.marketId);
        }

        TodayEntrustView self = this;

        // The positive button cancels only. The operate button cancels and, after success, opens
        // an order screen for the same stock. The negative button sends no request.
        new CancelOrderDialog(getContext())
                .build()
                .setName(entrustOrder.stockName)
                .setCode(code)
                .setBuySellType(entrustOrder.entrustBs)
                .setAmount(CommonUtils.formatPlainNumber(entrustOrder.entrustAmount, 0))
                .setPrice(price)
                .setPositiveListener(view -> { //撤单
                    self.confirmCancel(entrustOrder, view);
                })
                .setOperateListener(view -> { //撤单后重新委托
                    self.confirmCancelAndModify(entrustOrder, view);
                })
                .setNegativeListener(view -> { //取消
                    onDismiss(view);
                })
                .show();
    }

    private void confirmCancel(TFNewEntrustOrder entrustOrder, View v) {
        cancelEntrust(entrustOrder, false);
    }

    private static void onDismiss(View v) {

    }

    private void confirmCancelAndModify(TFNewEntrustOrder entrustOrder, View view) {
        cancelEntrust(entrustOrder, true);
    }

    /**
     * Fetches today's orders for the session account with an empty exchangeType. A missing or
     * locked session returns without changing the list. A null or empty response, or a failure,
     * ends in the empty layout.
     */
    private void loadTodayOrders() {
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            return;
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("exchangeType", "");
        data.put("fundAccount", session.account);

        ExportTradeApi.queryTodayOrders(context, data, new ResponseCallback<ArrayList<QueryTodayOrderInfoRsp>>() {
            @Override
            public void onSuccess(ArrayList<QueryTodayOrderInfoRsp> response) {
                ArrayList<TFNewEntrustOrder> src = null;
                if (response != null && !response.isEmpty()) {
                    src = new ArrayList<>();
                    for (QueryTodayOrderInfoRsp item : response) {
                        src.add(TFNewEntrustOrder.getTodayOrderFromRsp(item));
                    }
                }

                attachQuotes(src);
            }

            @Override
            public void onFailure(String str) {
                setAdapter(null);
            }
        });
    }

    /**
     * Orders with marketId -1 are skipped, and a quote matches only when code and market id agree
     * together. The list is shown whether the quote request succeeds or fails, so names fall back
     * to what the conversion produced.
     */
    private void attachQuotes(ArrayList<TFNewEntrustOrder> orders) {
        if (orders == null || orders.isEmpty()) {
            setAdapter(orders);
            return;
        }

        ArrayList<SimpleStock> stockList = new ArrayList<>();
        for (TFNewEntrustOrder item : orders) {
            if (item.marketId == -1) {
                continue;
            }
            stockList.add(new SimpleStock(Utils.Companion.getExchangeIdBy(item.marketId), item.marketId, item.stockCode, ""));
        }

        QuoteRequests.getSymbolQuotation(QuoteFields.getAllFields(), stockList, new QuoteRequests.ResultCallback<Quotation>() {
            @Override
            public void onDataList(List<Quotation> list) {
                if (list != null && !list.isEmpty()) {
                    for (Quotation quotation : list) {
                        for (TFNewEntrustOrder item : orders) {
                            if (item.marketId == -1) {
                                continue;
                            }
                            if (item.stockCode.equals(quotation.getCode()) && item.getMarketId() == quotation.getMarketId()) {
                                item.stockName = quotation.getName();
                            }
                        }
                    }
                }

                setAdapter(orders);
            }

            @Override
            public void onUpdateError(int code, String msg) {
                setAdapter(orders);
            }
        });
    }

    /**
     * type selects both the positive button's title and its action. In modify mode the order and
     * the modify flag are passed to a screen opened for a result; otherwise the order is canceled
     * without the reorder step.
     */
    private void showConfirmDialog(int type, TFNewEntrustOrder order) {
        String title, message;
        TradeAlertDialog dialog = new TradeAlertDialog(getContext()).create();
        if (type == CANCEL_MODE) {
            title = context.getString(R.string.dialog_btn_order_cancel_confirm);
            message = context.getString(R.string.dialog_msg_cancel_entrust_confirm);
        } else {
            title = context.getString(R.string.ok);
            message = context.getString(R.string.dialog_msg_modify_entrust_confirm);
        }

        dialog.setMessageText(message);
        dialog.setNegativeButton(context.getString(R.string.cancel), v -> {

        })
                .setPositiveButton(title, v -> {
                    if (type == MODIFY_MODE) {
                        Intent data = new Intent();
                        data.putExtra("keys_trade_entrust_modify_order", order);
                        data.putExtra("keys_trade_entrust_modify", true);
                        data.putExtra("request_code", 1);
                        ActivityRouter.openForResult(context, "1-21-8", data);
                    } else {
                        cancelEntrust(order, false);
                    }
                })
                .show();
    }

    /**
     * Null or empty input hides the list but leaves the adapter's previous rows in place;
     * non-empty input replaces them.
     */
    private void setAdapter(ArrayList<TFNewEntrustOrder> src) {
        if (src == null || src.isEmpty()) {
            entrustList.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
        } else {
            emptyLayout.setVisibility(GONE);
            entrustList.setVisibility(VISIBLE);
            adapter.setEntrusts(src);
        }
    }

    /**
     * 执行撤单动作
     *
     * @param order TFNewEntrustOrder
     */
    private void cancelEntrust(TFNewEntrustOrder order, boolean isModify) {
        // Nothing is sent when the session is missing or locked, and no message is shown in that
        // case.
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            return;
        }

        // The order is identified by its entrustNo together with its amount and the session
        // account.
        HashMap<String, Object> data = new HashMap<>();
        data.put("entrustAmount", order.entrustAmount);
        data.put("entrustNoFirst", order.entrustNo);
        data.put("fundAccount", session.account);

        ExportTradeApi.cancelOrder(context, data, new ResponseCallback<EntrustResponse>() {
            @Override
            public void onSuccess(EntrustResponse response) {
                MessageDialog.show(context, context.getString(R.string.msg_cancel_order_success));
                // The list reload starts before any navigation and finishes asynchronously, so the
                // canceled order's new status appears when that reply arrives. In reorder mode, a
                // StockBrief built from the order's market and code opens the order screen. On
                // failure the server's text is shown as-is.
                loadTodayOrders();
                if (isModify) {
                    StockBrief stockBrief = new StockBrief(
                            Utils.Companion.getExchangeIdBy(order.marketId),
                            order.marketId,
                            order.stockCode,
                            ""
                    );
                    Intent data = new Intent();
                    data.putExtra("keys_stock", stockBrief);
                    ActivityRouter.open(context, "1-21-2", data);
                }
            }

            @Override
            public void onFailure(String str) {
                MessageDialog.show(context, str);
            }
        });
    }

    /**
     * Inflates the layout into this view and registers this view as the adapter's action listener,
     * which is how onModify and onCancel get called. No data loads until refresh is called.
     */
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_stock_entrust, this);
        emptyLayout = view.findViewById(R.id.empty_layout);
        entrustList = view.findViewById(R.id.rv_stock_entrust_list);
        entrustList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new EntrustOrderAdapter(context, 1003);
        adapter.setListener(this);
        entrustList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Reloads today's orders with the same session checks as loadTodayOrders.
     */
    public void refresh() {
        loadTodayOrders();
    }
}
