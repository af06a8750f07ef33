/*
 * Loads the session's stock holdings and shows them in a list that does not scroll vertically on
 * its own, through TradeStockAdapter. refresh and reload both call loadHoldings, which passes
 * filterCode to queryHold with responseCallback. onSuccess decodes a cmd 403 reply into
 * TFTradeStock rows, keeps only rows that match filterCode when it is not empty, and hands the
 * list to the adapter. Row clicks go to the listener given to setOnHolderItemClickListener.
 */
package com.talladex.trade.activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.taf.hk.UserBaseInfoRsp;
import com.talladex.base.util.MessageDialog;
import com.talladex.trade.R;
import com.talladex.trade.api.login.QueryUserBaseAltResult;
import com.talladex.trade.api.model.TFTradeStock;
import com.talladex.trade.fragment.adapter.TradeStockAdapter;
import com.talladex.trade.network.TradeRequestHelper;
import com.talladex.trade.network.TradeResponseHandler;
import com.talladex.trade.taf.hk.QueryHoldInfo;
import com.talladex.trade.taf.hk.QueryHoldRsp;
import com.talladex.trade.utils.TradeUtils;
import com.velrodor.taf.network.NetworkResponse;

import java.util.ArrayList;

public class StockHoldingView2 extends LinearLayout implements View.OnClickListener {
    private Context context;
    public TradeStockAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * An empty string keeps every holding. Otherwise the value is sent to queryHold and also
     * matched locally against each row.
     */
    private String filterCode = "";

    @SuppressLint("HandlerLeak")
    private TradeResponseHandler responseCallback = new TradeResponseHandler() {
        @Override
        public void onFailure(String errMsg) {
            MessageDialog.show(context, errMsg);
        }

        @Override
        public void onSuccess(Message msg) {
            Object userInfo = msg.obj;
            // Any reply other than a NetworkResponse carrying a QueryUserBaseAltResult is ignored
            // with no UI change.
            if (userInfo == null || !(userInfo instanceof NetworkResponse)) {
                return;
            }
            NetworkResponse resp = (NetworkResponse) userInfo;
            Object data = resp.data;
            if (data == null || !(data instanceof QueryUserBaseAltResult)) {
                return;
            }
            try {
                QueryUserBaseAltResult temp = (QueryUserBaseAltResult) data;
                UserBaseInfoRsp baseResp = temp.responseBase;
                byte[] body = temp.body;

                // The body is passed through decryptIfNeeded with the base header before parsing.
                body = TradeUtils.decryptIfNeeded(baseResp, body);
                // Only cmd 403 is read as a holdings reply; other commands are dropped.
                if (baseResp.cmd == 403) {
                    QueryHoldRsp holdRsp = new QueryHoldRsp();
                    holdRsp.readFromBytes(body);
                    // On a server error the adapter is not called, so it keeps whatever rows it
                    // had before.
                    if (holdRsp.error_no != 0) {
                        handleErrorCode(holdRsp.error_no, holdRsp.error_info);
                    } else {
                        ArrayList<TFTradeStock> stockList = new ArrayList<>();
                        if (holdRsp.vList != null && holdRsp.vList.length > 0) {
                            for (QueryHoldInfo info : holdRsp.vList) {
                                // Both branches build the stock the same way; the filtered branch
                                // keeps it only when matchesStockExchangeType accepts filterCode.
                                if (TextUtils.equals(filterCode, "")) {
                                    TFTradeStock stock = TFTradeStock.createStockFromRsp(info);
                                    stockList.add(stock);
                                } else {
                                    TFTradeStock stock = TFTradeStock.createStockFromRsp(info);
                                    if (TradeUtils.matchesStockExchangeType(stock, filterCode))
                                        stockList.add(stock);
                                }
                            }
                        }
                        // Gets an empty list when the reply has no rows or none match the filter.
                        adapter.setStocks(stockList);
                    }
                }
            } catch (Exception e) {
                // Any exception from decrypting or parsing is reported as a generic failure
                // message.
                onFailure("未知异常");
            }
        }
    };

    public StockHoldingView2(Context context) {
        this(context, null, "");
    }

    public StockHoldingView2(Context context, String code) {
        this(context, null, code);
    }

    /**
     * filterCode is set before initViews, and loadHoldings later reads it.
     */
    public StockHoldingView2(Context context, @Nullable AttributeSet attrs, String code) {
        super(context, attrs);
        this.context = context;
        this.filterCode = code;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_trade_entrust_hold, this);
        recyclerView = findViewById(R.id.rv_stock_holding_list);
        // canScrollVertically returns false, so the list does not scroll vertically by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TradeStockAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        ;
    }

    private void loadHoldings() {
        TradeRequestHelper.queryHold(filterCode, responseCallback);
    }


    public void refresh() {
        loadHoldings();
    }

    /**
     * Does the same as refresh; both just call loadHoldings.
     */
    public void reload() {
        loadHoldings();
    }

    /**
     * The adapter is created in the constructor, so after construction the null check always
     * passes.
     */
    public void setOnHolderItemClickListener(TradeStockAdapter.OnStockClickListener listener) {
        if (adapter != null) {
            adapter.setOnStockClickListener(listener);
        }
    }

}
