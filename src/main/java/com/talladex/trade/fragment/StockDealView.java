/*
 * Shows the deal list returned for the logged-in account. refresh builds a QueryTradeReq holding
 * the account, an empty exchange type, query mode 0x30 and the session password, which is
 * RSA-encrypted with a bundled public key and Base64-encoded. It sends the request through
 * TradeRequestHelper. The shared callback handler then decrypts and parses the reply and either
 * fills the adapter or shows the empty layout. Nothing is requested until refresh is called.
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
import com.talladex.trade.activity.adapter.StockDealAdapter;
import com.talladex.trade.api.login.QueryUserBaseAltResult;
import com.talladex.trade.api.model.TFDealOrder;
import com.talladex.trade.network.TradeRequestHelper;
import com.talladex.trade.network.TradeResponseHandler;
import com.talladex.trade.taf.hk.QueryTradeInfo;
import com.talladex.trade.taf.hk.QueryTradeReq;
import com.talladex.trade.taf.hk.QueryTradeRsp;
import com.talladex.trade.utils.UPHKLocalDataManager;
import com.talladex.trade.utils.TradeUtils;
import com.velrodor.taf.network.NetworkResponse;

import java.security.PublicKey;
import java.util.ArrayList;

public class StockDealView extends LinearLayout implements View.OnClickListener {

    private RecyclerView dealList;

    private RelativeLayout emptyLayout;

    private StockDealAdapter adapter;

    private Context context;


    public StockDealView(Context context) {
        this(context, null);
    }

    public StockDealView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.fragment_stock_deal, this);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);

        dealList = (RecyclerView) findViewById(R.id.rv_stock_entrust_list);
        dealList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new StockDealAdapter(context,false);
        dealList.setAdapter(adapter);


    }

    /**
     * Skipped, with no change to the views, when there is no session or the session is locked.
     */
    private void queryTodayDeals() {
        TFSession session = SessionManager.getInstance().getSession();
        if (session != null && !session.isLock) {
            QueryTradeReq queryTradeReq = new QueryTradeReq();
            queryTradeReq.account = session.account;
            queryTradeReq.exchange_type = "";
            //加密交易密码
            try {
                // The password is encrypted with the key loaded from pass_public_key.pem; if
                // loading or encryption throws, the trace is printed and the request is still sent
                // without this block having set password.
                PublicKey publicKey = UPHKLocalDataManager.getInstance().loadPublicKey("pass_public_key.pem");
                byte[] encryptedBytes = CryptoUtils.rsaEncryptChunked(session.password.getBytes(),publicKey);
                queryTradeReq.password = Base64Util.encode(encryptedBytes);
            }catch (Exception ex){
                ex.printStackTrace();
            }

            queryTradeReq.query_mode = 0x30;

            // The reply arrives later in callback, not in this method.
            TradeRequestHelper.queryTrade(queryTradeReq, callback);
        }
    }


    public void refresh() {
        queryTodayDeals();
    }


    /**
     * Handles every reply to queryTrade. Only a NetworkResponse whose result is a
     * QueryUserBaseAltResult is processed, and only when the header cmd is 402; anything else is
     * ignored and the views keep their state.
     */
    @SuppressLint("HandlerLeak")
    private TradeResponseHandler callback = new TradeResponseHandler() {
        @Override
        public void onSuccess(Message msg) {
            Object object = msg.obj;
            if (object != null && object instanceof NetworkResponse) {
                Object response = ((NetworkResponse) object).result;
                if (response instanceof QueryUserBaseAltResult) {
                    try {
                        QueryUserBaseAltResult result = (QueryUserBaseAltResult) response;
                        UserBaseInfoRsp ubResp = result.responseBase;
                        byte[] data = result.body;

                        // The body goes through TradeUtils.decryptIfNeeded with the response
                        // header before readFromBytes parses it.
                        data = TradeUtils.decryptIfNeeded(ubResp, data);

                        if (ubResp.cmd == 402) {
                            ArrayList<TFDealOrder> deals = new ArrayList<TFDealOrder>();
                            QueryTradeRsp tradeRsp =  new QueryTradeRsp();
                            tradeRsp.readFromBytes(data);
                            int errNo = tradeRsp.error_no;
                            // A nonzero error_no goes to handleErrorCode with error_info; deals
                            // then stays empty, so the empty layout is shown as well.
                            if (errNo != 0) {
                                handleErrorCode(errNo, tradeRsp.error_info);
                            } else {
                                QueryTradeInfo[] orders = tradeRsp.vList;
                                // A null or empty vList also ends in the empty layout.
                                if (orders != null && orders.length > 0) {
                                    for (QueryTradeInfo info : orders) {
                                        deals.add(TFDealOrder.getTodayDealFromRsp(info));
                                    }
                                }

                            }
                            if (deals.isEmpty()) {
                                dealList.setVisibility(GONE);
                                emptyLayout.setVisibility(VISIBLE);
                            }else{
                                emptyLayout.setVisibility(GONE);
                                dealList.setVisibility(VISIBLE);
                                adapter.setDeals(deals);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while decrypting or parsing is routed to onFailure, which
                        // does nothing, so the views keep what they last showed.
                        onFailure("未知异常");
                    }
                }
            }
        }

        @Override
        public void onFailure(String message) {
        }
    };

    @Override
    public void onClick(View view) {

    }
}
