/*
 * Shows today's orders for the current session in a list and lets the user cancel or modify an
 * order whose status is active. queryTodayOrders sends a request with an encrypted password, and
 * the shared responseCallback handles every reply. It tells the two kinds of reply apart by
 * payload type: a QueryUserBaseAltResult with cmd 806 becomes TFEntrustOrder rows, and a
 * TafResponse is read as a cancel result. Rows pass through filterOrders, which selects by
 * listType and exchangeType, before they reach the adapter or the empty layout is shown. Adapter
 * taps reach onModify and onCancel, which go through showConfirmDialog; a successful cancel runs
 * tradeEntrustListener and queries again.
 */
package com.talladex.trade.activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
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
import com.talladex.base.taf.hk.UserBaseInfoRsp;
import com.talladex.base.util.Base64Util;
import com.talladex.base.util.CryptoUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.trade.R;
import com.talladex.trade.activity.adapter.EntrustAdapter;
import com.talladex.trade.api.login.QueryUserBaseAltResult;
import com.talladex.trade.api.login.TafResponse;
import com.talladex.trade.api.model.TFEntrustOrder;
import com.talladex.trade.dialog.TradeAlertDialog;
import com.talladex.trade.network.TradeRequestHelper;
import com.talladex.trade.network.TradeResponseHandler;
import com.talladex.trade.taf.hk.OrderCancelReq;
import com.talladex.trade.taf.hk.OrderCancelRsp;
import com.talladex.trade.taf.hk.QueryTodayOrderInfo;
import com.talladex.trade.taf.hk.QueryTodayOrderReq;
import com.talladex.trade.taf.hk.QueryTodayOrderRsp;
import com.talladex.trade.utils.ActivityRouter;
import com.talladex.trade.utils.UPHKLocalDataManager;
import com.talladex.trade.utils.TradeUtils;
import com.velrodor.taf.network.NetworkResponse;

import network.NetworkUtil;

import java.security.PublicKey;
import java.util.ArrayList;

public class EntrustOrderListView extends LinearLayout implements EntrustAdapter.OnEntrustActionListener {
    /**
     * Action codes for showConfirmDialog. The dialog text checks for CANCEL and treats anything
     * else as modify, while the positive button checks for MODIFY and treats anything else as
     * cancel.
     */
    private static final int ORDER_ACTION_CANCEL = 0;
    private static final int ORDER_ACTION_MODIFY = 1;

    private Context context;
    private EntrustAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout contentLayout;
    private RelativeLayout emptyLayout;
    private RelativeLayout loadingView;
    private ToastDialog messageDialog;
    /**
     * Passed to EntrustAdapter and used by filterOrders to pick a branch. Values 3 and 4 filter by
     * order status, and every other value keeps all statuses.
     */
    private int listType;
    /**
     * An empty string means no exchange filter. The value is also sent as the request's
     * exchange_type, except "t_v", which queryTodayOrders replaces with an empty string.
     */
    private String exchangeType = "";

    /**
     * One handler serves both the today-order query and the cancel command, so onSuccess must work
     * out from the payload type which reply it has.
     */
    @SuppressLint("HandlerLeak")
    private TradeResponseHandler responseCallback = new TradeResponseHandler() {
        @Override
        public void onFailure(String errMsg) {
            MessageDialog.show(context, errMsg);
        }

        @Override
        public void onSuccess(Message msg) {
            Object userInfo = msg.obj;
            // Replies whose obj is not a NetworkResponse are dropped before the loading view is
            // touched, so it keeps its current visibility.
            if (userInfo == null || !(userInfo instanceof NetworkResponse)) {
                return;
            }
            // Hidden before any decoding, so the spinner goes away even if parsing later throws.
            loadingView.setVisibility(GONE);
            NetworkResponse resp = (NetworkResponse) userInfo;
            Object data = resp.data;
            if (data instanceof QueryUserBaseAltResult) {
                try {
                    QueryUserBaseAltResult temp = (QueryUserBaseAltResult) data;
                    UserBaseInfoRsp baseResp = temp.responseBase;
                    byte[] body = temp.body;

                    // The body is passed through decryptIfNeeded with the reply's base header
                    // before parsing, and parsing uses the returned bytes.
                    body = TradeUtils.decryptIfNeeded(baseResp, body);
                    // Only cmd 806 is treated as an order list; a QueryUserBaseAltResult with any
                    // other cmd leaves the views unchanged.
                    if (baseResp.cmd == 806) {
                        ArrayList<TFEntrustOrder> orderList = new ArrayList<>();
                        QueryTodayOrderRsp orderRsp = new QueryTodayOrderRsp();
                        orderRsp.readFromBytes(body);
                        // On a non-zero error_no, orderList stays empty, so after handleErrorCode
                        // the code still falls through and shows the empty layout.
                        if (orderRsp.error_no != 0) {
                            handleErrorCode(orderRsp.error_no, orderRsp.error_info);
                        } else if (orderRsp.vList != null && orderRsp.vList.length > 0) {
                            for (QueryTodayOrderInfo info : orderRsp.vList) {
                                TFEntrustOrder order = TFEntrustOrder.getTodayOrderFromRsp(info);
                                orderList.add(order);
                            }
                        }
                        // filterOrders returns null only for null input, and orderList is never
                        // null here, so in practice the empty check decides which layout is shown.
                        ArrayList<TFEntrustOrder> result = filterOrders(orderList);
                        if (result == null || result.isEmpty()) {
                            contentLayout.setVisibility(GONE);
                            emptyLayout.setVisibility(VISIBLE);
                        } else {
                            emptyLayout.setVisibility(GONE);
                            contentLayout.setVisibility(VISIBLE);
                            // Example: with listType 3, five returned orders of which two have an
                            // active status give the adapter a two-item list.
                            adapter.setEntrusts(result);
                        }
                    }
                } catch (Exception e) {
                    onFailure("未知异常");
                }
            } else if (data instanceof TafResponse) {
                TafResponse tafResp = (TafResponse) data;
                byte[] tafBody = tafResp.body;

                // The cancel reply is decrypted with its responseHead, the way the query reply
                // uses responseBase.
                tafBody = TradeUtils.decryptIfNeeded(tafResp.responseHead, tafBody);
                OrderCancelRsp cancelRsp = new OrderCancelRsp();
                cancelRsp.readFromBytes(tafBody);
                if (cancelRsp.error_no != 0) {
                    // The server's error_info is prefixed with a cancel-failed label before it
                    // goes to handleErrorCode.
                    handleErrorCode(cancelRsp.error_no, "撤单失败：" + cancelRsp.error_info);
                } else {
                    // On success the steps run in order: show a toast, notify the external
                    // listener, then query again so the list shows the order's new status.
                    showMessage(context.getString(R.string.msg_cancel_order_success));
                    if (tradeEntrustListener != null) {
                        tradeEntrustListener.run();
                    }
                    queryTodayOrders();
                }
            }
        }
    };

    /**
     * Runs after every successful cancel. It is public, so it can be assigned directly or through
     * setTradeEntrustResponse, and it may stay null.
     */
    public ActionCallback tradeEntrustListener;

    /**
     * Uses an empty exchangeType, so filterOrders applies no exchange filter.
     */
    public EntrustOrderListView(Context context, int listType) {
        this(context, null, listType, "");
    }

    public EntrustOrderListView(Context context, int listType,String exchangeType) {
        this(context, null, listType,exchangeType);
    }

    /**
     * listType and exchangeType must be set before initViews, because the adapter is built with
     * listType there.
     */
    public EntrustOrderListView(Context context, @Nullable AttributeSet attrs, int listType, String exchangeType) {
        super(context, attrs);
        this.listType = listType;
        this.context = context;
        this.exchangeType = exchangeType;
        initViews();
    }

    private void initViews() {
        // Inflates into this view; the ids looked up next must exist in that layout, or
        // findViewById returns null.
        LayoutInflater.from(context).inflate(R.layout.view_trade_entrust, this);
        loadingView = findViewById(R.id.loading_view);
        emptyLayout = findViewById(R.id.empty_layout);
        contentLayout = findViewById(R.id.content_layout);
        recyclerView = findViewById(R.id.rv_stock_entrust_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new EntrustAdapter(context, listType);
        // Adapter row actions come back through onModify and onCancel on this view.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Always builds a new list and returns null only for null input. Within each branch, an order
     * passes the exchange check when exchangeType is empty or matchesOrderExchangeType accepts it.
     */
    private ArrayList<TFEntrustOrder> filterOrders(ArrayList<TFEntrustOrder> originOrderList) {
        if (originOrderList == null)
            return null;

        // listType 3 keeps only orders whose status isActiveOrderStatus accepts.
        if (listType == 3) {
            ArrayList<TFEntrustOrder> result = new ArrayList<>();
            for (TFEntrustOrder order : originOrderList) {
                if (TradeUtils.isActiveOrderStatus(order.entrustStatus)) {
                    if (TextUtils.equals(exchangeType, "")) {
                        result.add(order);
                    } else {
                        if (TradeUtils.matchesOrderExchangeType(order, exchangeType))
                            result.add(order);
                    }

                }
            }
            return result;
        } else if (listType == 4) {
            ArrayList<TFEntrustOrder> result = new ArrayList<>();
            for (TFEntrustOrder order : originOrderList) {
                if (TradeUtils.isActiveOrderStatus(order.entrustStatus) && TradeUtils.isNotAShareExchange(order.exchangeType)) {
                    if (TextUtils.equals(exchangeType, "")) {
                        result.add(order);
                    } else {
                        if (TradeUtils.matchesOrderExchangeType(order, exchangeType))
                            result.add(order);
                    }
                }
            }
            return result;
        } else {
            ArrayList<TFEntrustOrder> result = new ArrayList<>();
            for (TFEntrustOrder order : originOrderList) {
                if (TextUtils.equals(exchangeType, "")) {
                    result.add(order);
                } else {
                    if (TradeUtils.matchesOrderExchangeType(order, exchangeType))
                        result.add(order);
                }
            }
            return result;
        }
    }

    /**
     * Returns silently with no session or a locked session. No callback fires then, so the loading
     * view stays as the caller left it.
     */
    private void queryTodayOrders() {
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            return;
        }
        QueryTodayOrderReq orderReq = new QueryTodayOrderReq();
        orderReq.account = session.account;
        // With "t_v" the server gets an empty exchange_type, while filterOrders still matches the
        // returned orders against "t_v" locally.
        if (TextUtils.equals(exchangeType, "t_v")) {
            orderReq.exchange_type = "";
        } else {
            orderReq.exchange_type = exchangeType;
        }
        try {
            // The session password is RSA-encrypted in chunks with the bundled public key, then
            // Base64-encoded. If that throws, the stack trace is printed and the request still
            // goes out with password unchanged.
            PublicKey publicKey = UPHKLocalDataManager.getInstance().loadPublicKey("pass_public_key.pem");
            orderReq.password = Base64Util.encode(CryptoUtils.rsaEncryptChunked(session.password.getBytes(), publicKey));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        orderReq.query_direction = 48;

        // The reply comes to responseCallback.onSuccess, where the cmd 806 branch reads it.
        TradeRequestHelper.queryTodayOrder(orderReq, responseCallback);
    }

    /**
     * Null or empty messages are ignored. One ToastDialog is built lazily on first use and reused
     * after that.
     */
    private void showMessage(String msg) {
        if (TextUtils.isEmpty(msg))
            return;

        if (messageDialog == null) {
            messageDialog = new ToastDialog(context).build();
        }
        messageDialog.setMessage(msg).show();
    }

    private void showConfirmDialog(int action, final TFEntrustOrder order) {
        String title;
        String message;
        String positive;
        // A new dialog is built on every call; only its title, button and message strings depend
        // on action.
        TradeAlertDialog dialog = new TradeAlertDialog(getContext()).create();
        if (action == ORDER_ACTION_CANCEL) {
            title = context.getString(R.string.dialog_title_cancel_entrust_confirm);
            positive = context.getString(R.string.dialog_btn_order_cancel_confirm);
            message = context.getString(R.string.dialog_msg_cancel_entrust_confirm);
        } else {
            title = context.getString(R.string.dialog_title_modify_entrust_confirm);
            positive = context.getString(R.string.ok);
            message = context.getString(R.string.dialog_msg_modify_entrust_confirm);
        }
        dialog.setMessageText(message);
        // The negative listener has an empty body, so it adds no behaviour of its own.
        dialog.setNegativeButton(context.getString(R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        })
                .setPositiveButton(positive, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Modify hands the order to the "1-21-8-1" route with request_code 1 and the
                        // modify flag set. Cancel sends entrust_type 50.
                        if (action == ORDER_ACTION_MODIFY) {
                            Intent intent = new Intent();
                            intent.putExtra("keys_trade_entrust_modify_order", order);
                            intent.putExtra("keys_trade_entrust_modify", true);
                            intent.putExtra("request_code", 1);
                            ActivityRouter.openForResult(context, "1-21-8-1", intent);
                        } else {
                            sendCancelOrder(order, (byte) 50);
                        }
                    }
                }).show();

    }

    /**
     * Uses the same session guard and password encryption as queryTodayOrders. It copies exchange,
     * code, price, amount and entrustNo from the order into a single cancel request, with
     * batch_flag 0.
     */
    private void sendCancelOrder(TFEntrustOrder order, byte entrust_type) {
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            return;
        }
        OrderCancelReq cancelReq = new OrderCancelReq();
        try {
            PublicKey publicKey = UPHKLocalDataManager.getInstance().loadPublicKey("pass_public_key.pem");
            cancelReq.password = Base64Util.encode(CryptoUtils.rsaEncryptChunked(session.password.getBytes(), publicKey));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        cancelReq.account = session.account;
        cancelReq.exchange_type = order.exchangeType;
        cancelReq.stock_code = order.stockCode;
        cancelReq.entrust_price = order.entrustPrice;
        cancelReq.entrust_amount = order.entrustAmount;
        cancelReq.entrust_type = entrust_type;
        cancelReq.batch_flag = 0;
        cancelReq.entrust_no_first = order.entrustNo;

        // Sent as command 304. The reply reaches onSuccess as a TafResponse and is read in that
        // branch.
        TradeRequestHelper.sendCommand(304, cancelReq, responseCallback);
    }

    /**
     * Orders whose status is not active get a toast and no dialog.
     */
    @Override
    public void onModify(TFEntrustOrder order) {
        if (!TradeUtils.isActiveOrderStatus(order.entrustStatus)) {
            showMessage(context.getString(R.string.entrust_modify_disable));
            return;
        }
        showConfirmDialog(ORDER_ACTION_MODIFY, order);
    }

    /**
     * A non-active order never reaches the dialog. Status 54 shows the already-cancelled message,
     * 51 or 52 the repeat-cancel message, and any other status the cancel-disabled message.
     */
    @Override
    public void onCancel(TFEntrustOrder order) {
        if (!TradeUtils.isActiveOrderStatus(order.entrustStatus)) {
            if (order.entrustStatus == 54) {
                showMessage(context.getString(R.string.entrust_canceled_already));
            } else if (order.entrustStatus == 51 ||
                    order.entrustStatus == 52) {
                showMessage(context.getString(R.string.entrust_cancel_repeat));
            } else {
                showMessage(context.getString(R.string.entrust_cancel_disable));
            }
            return;
        }
        showConfirmDialog(ORDER_ACTION_CANCEL, order);
    }

    /**
     * Queries directly, with no network check and no change to the loading view.
     */
    public void refreshOrders() {
        queryTodayOrders();
    }

    /**
     * With a network, the loading view is shown only while neither the empty layout nor the
     * content layout is visible, so the spinner does not cover existing results on refresh.
     * Without a network it only hides the loading view and sends nothing.
     */
    public void refreshIfVisible() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (emptyLayout.getVisibility() != VISIBLE && contentLayout.getVisibility() != VISIBLE) {
                loadingView.setVisibility(VISIBLE);
            }
            queryTodayOrders();
        } else {
            loadingView.setVisibility(GONE);
        }
    }

    public void setTradeEntrustResponse(ActionCallback tradeEntrustListener) {
        this.tradeEntrustListener = tradeEntrustListener;
    }
}
