/*
 * A LinearLayout that shows today's orders as a list, with a placeholder layout for when there are
 * none. Nothing is loaded until refresh() is called. refresh() builds a request from the current
 * session, with the password RSA-encrypted and Base64-encoded, and sends it through
 * TradeRequestHelper. The reply comes back to the handler field, which parses command 806 into
 * TFEntrustOrder items. It then shows either the list or the placeholder. The handler touches
 * views created in initView, so the constructor must have run initView before any reply arrives.
 */
package com.talladex.trade.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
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
import com.talladex.base.taf.hk.UserBaseInfoRsp;
import com.talladex.base.util.Base64Util;
import com.talladex.base.util.CryptoUtils;
import com.talladex.trade.R;
import com.talladex.trade.activity.adapter.EntrustAdapter;
import com.talladex.trade.api.login.QueryUserBaseAltResult;
import com.talladex.trade.api.model.TFEntrustOrder;
import com.talladex.trade.network.TradeRequestHelper;
import com.talladex.trade.network.TradeResponseHandler;
import com.talladex.trade.taf.hk.QueryTodayOrderInfo;
import com.talladex.trade.taf.hk.QueryTodayOrderReq;
import com.talladex.trade.taf.hk.QueryTodayOrderRsp;
import com.talladex.trade.utils.TradeUtils;
import com.talladex.trade.utils.UPHKLocalDataManager;
import com.velrodor.taf.network.NetworkResponse;

import java.security.PublicKey;
import java.util.ArrayList;

public class TodayEntrustView2 extends LinearLayout implements EntrustAdapter.OnEntrustActionListener, View.OnClickListener {

    /**
     * Kept for inflating the layout and for building the layout manager and adapter in initView.
     */
    private Context context;
    private RecyclerView recyclerView;
    private EntrustAdapter adapter;
    private RelativeLayout emptyLayout;

    @SuppressLint("HandlerLeak")
    private TradeResponseHandler handler = new TradeResponseHandler() {

        @Override
        public void onFailure(String msg) {

        }

        @Override
        public void onSuccess(Message msg) {
            // Only a NetworkResponse whose data is a QueryUserBaseAltResult is handled; any other
            // message is dropped without touching the views.
            if(msg.obj != null && msg.obj instanceof NetworkResponse) {
                Object data = ((NetworkResponse)msg.obj).data;
                if(data != null && data instanceof QueryUserBaseAltResult) {
                    try {
                        QueryUserBaseAltResult result = (QueryUserBaseAltResult)data;
                        UserBaseInfoRsp baseInfoRsp = result.responseBase;
                        // The response base decides whether the body is encrypted, and
                        // decryptIfNeeded returns the bytes ready to parse.
                        byte[] datas = TradeUtils.decryptIfNeeded(baseInfoRsp, result.body);
                        // The command code says which request this reply answers; replies other
                        // than 806 fall through and leave the views unchanged.
                        int cmd = baseInfoRsp.cmd;
                        // 806: today's order query
                        if(cmd == 806) {
                            // The list is created before the error check, so an error reply also
                            // reaches the visibility switch below and shows the empty layout.
                            ArrayList<TFEntrustOrder> stocks = new ArrayList<>();
                            QueryTodayOrderRsp response = new QueryTodayOrderRsp();
                            response.readFromBytes(datas);
                            // A nonzero error_no goes to handleErrorCode and no orders are added.
                            if(response.error_no != 0) {
                                handleErrorCode(response.error_no, response.error_info);
                            } else {
                                QueryTodayOrderInfo[] vList = response.vList;
                                // A null or empty vList leaves the list empty, which shows the
                                // placeholder.
                                if(vList != null && vList.length > 0) {
                                    for(QueryTodayOrderInfo info : vList) {
                                        TFEntrustOrder order = TFEntrustOrder.getTodayOrderFromRsp(info);
                                        stocks.add(order);
                                    }
                                }
                            }

                            // In the empty case the adapter is not given the new list, so it keeps
                            // its earlier entries, but the list view is hidden.
                            if(stocks.isEmpty()) {
                                recyclerView.setVisibility(GONE);
                                emptyLayout.setVisibility(VISIBLE);
                            } else {
                                emptyLayout.setVisibility(GONE);
                                recyclerView.setVisibility(VISIBLE);
                                adapter.setEntrusts(stocks);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from decrypting, parsing or converting goes to onFailure
                        // with a generic message.
                        onFailure("未知异常");
                    }

                }
            }
        }
    };

    public TodayEntrustView2(Context context) {
        // Delegates with null attributes so both constructors run initView.
        this(context, null);
    }

    public TodayEntrustView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Stored before initView, which needs it for inflation.
        this.context = context;
        initView();
    }

    private void requestTodayOrders() {
        TFSession session = SessionManager.getInstance().getSession();
        // With no session, or a locked one, no request is sent and the views keep their current
        // state.
        if(session == null || session.isLock) {
            return;
        }

        QueryTodayOrderReq request = new QueryTodayOrderReq();
        request.account = session.account;
        request.exchange_type = "";
        // If loading the key, encrypting or encoding throws, the trace is printed and the request
        // is still sent, with no password set.
        try {
            PublicKey publicKey = UPHKLocalDataManager.getInstance().loadPublicKey("pass_public_key.pem");
            byte[] cryptData = CryptoUtils.rsaEncryptChunked(session.password.getBytes(), publicKey);
            String cryptPass = Base64Util.encode(cryptData);
            request.password = cryptPass;
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.query_direction = 48;
        // The reply is delivered to the handler above.
        TradeRequestHelper.queryTodayOrder(request, handler);
    }

    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.fragment_stock_entrust, this);
        emptyLayout = findViewById(R.id.empty_layout);
        recyclerView = findViewById(R.id.rv_stock_entrust_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new EntrustAdapter(context, 1003);
        // This view is registered as the adapter's listener, so the onModify and onCancel
        // callbacks arrive here.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onModify(TFEntrustOrder order) {

    }

    @Override
    public void onCancel(TFEntrustOrder order) {

    }

    /**
     * The only public way to load data; each call sends a new request.
     */
    public void refresh() {
        requestTodayOrders();
    }

    @Override
    public void onClick(View v) {

    }
}
