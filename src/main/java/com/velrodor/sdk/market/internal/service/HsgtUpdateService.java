/*
 * Keeps two locally stored HSGT stock lists current, refetching them only when at least 24 hours
 * have passed since the stored update time. start posts one fetch message per slot, index 0 and 1,
 * with a ranking id chosen by the single-config flag. The handler runs requestHsgt, whose callback
 * posts a save message and marks the slot's state. Once both slots reach state 2, the current time
 * is stored. The states array is read and written by both the handler and the response callback,
 * and a slot in state 3 makes isFailed return true.
 */
package com.velrodor.sdk.market.internal.service;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.internal.MarketConfig;
import com.velrodor.sdk.market.internal.db.MarketDatabase;

import java.util.List;

/**
 * 沪港通(深港通)标的列表更新服务
 *
 */
public class HsgtUpdateService extends BaseMarketService {
    /**
     * Request state per slot, indexed by the slot number carried in arg1, using the values listed
     * above requestHsgt; 0 means the slot has not been requested yet.
     */
    private final byte[] states = new byte[] {0, 0};

    private final int MSG_FETCH = 0;
    private final int MSG_SAVE = 1;

    public HsgtUpdateService(Context context, Looper workLooper) {
        super(context, workLooper);
    }

    @Override
    public boolean isFailed() {
        for (byte state : states) {
            if (state == 3) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void start() {
        if (isUpdateDue()) {
            boolean isSingle = MarketConfig.isSingleHSGTConfig(context);
            // Each fetch message carries the slot index in arg1 and the ranking id in arg2. The
            // single config uses 105 and 106; otherwise 29 and 30 are used.
            sendMessage(MSG_FETCH, 0, isSingle ? 105 : 29, null);
            sendMessage(MSG_FETCH, 1, isSingle ? 106 : 30, null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FETCH:
                requestHsgt(msg.arg1, msg.arg2);
                break;
            case MSG_SAVE:
                // For saves, arg1 carries the ranking id, not the slot index, and obj carries the
                // item list from the response.
                saveHsgtData(msg.arg1, (List<StockQuote>) msg.obj);
                break;
        }
        return true;
    }

    private boolean isUpdateDue() {
        // A missing or unparsable stored time reads as 0, so any current time counts as due.
        return System.currentTimeMillis() - getLastUpdateTime() >= 24 * 3600 * 1000;
    }

    private long getLastUpdateTime() {
        long time = 0;
        String timeStr = MarketDatabase.getInstance(context).getConfig("hsgt_update_time");
        if (timeStr != null) {
            try {
                // A malformed stored value is printed and left as 0, which forces an update.
                time = Long.valueOf(timeStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    private boolean allFetched() {
        for (byte state : states) {
            if (state != 2) {
                return false;
            }
        }
        return true;
    }

    private void saveHsgtData(int phase, List<StockQuote> items) {
        // Ranking ids 29 and 105 (slot 0) map to trade type 1; 30 and 106 (slot 1) map to 2.
        int tradeType = (phase == 29 || phase == 105) ? 1 : 2;
        MarketDatabase.getInstance(context).saveHsgtStocks(tradeType, items);
    }

    // 状态: 1 请求中, 2 成功, 3 失败
    private void requestHsgt(final int index, final int phase) {
        // A slot already in flight or done is skipped, so a repeated start within the window does
        // not refetch it. A slot in state 0 or 3 is requested again.
        if (states[index] == 1 || states[index] == 2) {
            return;
        }
        states[index] = 1;
        RequestParams params = new RequestParams();
        params.setSingleId(phase);
        params.setCustomKey(true, null);
        params.setMode((byte) 2);
        MarketApi.fetchRanking(context, params, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                if (response.isRealtime()) {
                    // The write is posted to the handler rather than done in the callback, and the
                    // slot is marked done right after posting.
                    sendMessage(MSG_SAVE, phase, 0, response.getItems());
                    states[index] = 2;
                    // The time is saved only when both slots are in state 2. A failure in either
                    // slot keeps the old time, so the next start is still due.
                    if (allFetched()) {
                        saveUpdateTime(System.currentTimeMillis());
                    }
                } else {
                    states[index] = 3;
                }
            }
        });
    }

    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }

    private void saveUpdateTime(long time) {
        MarketDatabase.getInstance(context).saveConfig("hsgt_update_time", String.valueOf(time));
    }
}
