/*
 * Polls the server per market for its refresh interval and trading flag, and writes them into
 * MarketCache. enqueueCode starts a market's loop once, posting a handler message whose what is
 * the market code. Each reply or failure schedules that market's next request: after the server's
 * interval, after ten minutes when the interval is unusable, or after one minute on failure. Each
 * enqueued market is rescheduled after every reply or failure.
 */
package com.velrodor.sdk.market.internal.service;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.SparseBooleanArray;

import com.velrodor.sdk.market.internal.MarketCache;
import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.sdk.market.internal.MarketRequestFactory;
import com.velrodor.sdk.market.internal.network.HttpNetwork;
import com.velrodor.sdk.market.internal.network.HttpNetwork.HttpCallback;
import com.velrodor.sdk.market.internal.utils.MarketEnumConverter;
import com.velrodor.sdk.market.internal.utils.MarketLog;
import com.velrodor.taf.network.NetworkResponse;
import com.velrodor.taf.protocol.HQSys.HIntervalReq;
import com.velrodor.taf.protocol.HQSys.HQSysService;

/**
 * 刷新时间服务
 *
 */
public final class MarketIntervalService extends BaseMarketService implements HttpCallback {
    private static final String LOG_TAG = "UPMarketIntervalService";

    private final HQSysService intervalClient;
    /**
     * Markets already in the loop. Entries are never removed, so each market is enqueued only
     * once.
     */
    private final SparseBooleanArray pendingCodes = new SparseBooleanArray();

    /**
     * 构造方法
     *
     * @param context    context
     * @param workLooper workLooper
     */
    public MarketIntervalService(Context context, Looper workLooper) {
        super(context, workLooper);
        intervalClient = MarketRequestFactory.createBasicHqClient(context);
    }

    @Override
    public void start() {
        // 由 enqueueCode 按市场触发请求
    }

    /**
     * 加入刷新队列
     *
     * @param setCode setCode
     */
    public void enqueueCode(int setCode) {
        if (isPending(setCode)) {
            return;
        }
        pendingCodes.put(setCode, true);
        scheduleRequest(setCode, 0);
    }

    private boolean isPending(int code) {
        return pendingCodes.get(code, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The message what is the market code itself, so one handler queue holds an independent
        // timer per market.
        int setCode = msg.what;
        requestInterval(setCode);
        return true;
    }

    @Override
    public void onFailure(MarketRequest req, int errCode, Throwable error) {
        HIntervalReq jceReq = (HIntervalReq) req.jceRequest;
        // The market is read back from the request header, which is the only way the callback
        // knows which market replied.
        short setCode = jceReq.stHeader.shtMarket;
        MarketLog.logError(context, LOG_TAG, "---onFailure--- failed: setCode=" + setCode + ", errCode=" + errCode
                + ", error=" + (error == null ? "null" : error.getMessage()));
        // A failure retries the same market one minute later.
        scheduleRequest(setCode, 60 * 1000);
    }

    @Override
    public void onResponse(MarketRequest req, NetworkResponse data, boolean fromCache) {
        HIntervalReq jceReq = (HIntervalReq) req.jceRequest;
        short setCode = jceReq.stHeader.shtMarket;
        HQSysService.IntervalResult resp = (HQSysService.IntervalResult) data.data;
        if (resp.rsp != null) {
            MarketLog.logInfo(context, LOG_TAG, "---onResponse--- success: setCode=" + setCode
                    + ", _ret = " + resp.code
                    + ", bTrading=" + resp.rsp.bTrading + ", lInterval=" + resp.rsp.lInterval);
            // While trading, the expiry is 0; otherwise lInterval seconds are converted to
            // milliseconds, so 30 gives 30000.
            MarketCache.setExpireTime(setCode, resp.rsp.bTrading ? 0 : resp.rsp.lInterval * 1000);
            MarketCache.setBlockUntil(setCode, resp.rsp.iSequence);
            // For example, lInterval 5 with code 0 gives 5000 ms. A zero or negative interval, or
            // any nonzero code, gives ten minutes.
            long nextInterval = resp.rsp.lInterval > 0 && resp.code == 0 ? resp.rsp.lInterval * 1000 : 10 * 60 * 1000;
            scheduleRequest(setCode, nextInterval);
        } else {
            MarketLog.logError(context, LOG_TAG, "---onResponse--- failed: _ret=" + resp.code);
            scheduleRequest(setCode, 60 * 1000);
        }
    }

    private void requestInterval(int setCode) {
        MarketLog.logInfo(context, LOG_TAG, "---requestNextInterval--- setCode=" + setCode);
        HIntervalReq req = new HIntervalReq();
        req.stHeader = MarketEnumConverter.createHeader(context, setCode);
        MarketRequest request = new MarketRequest(0,
                intervalClient.createInterval(req), req, null, null);
        HttpNetwork.send(context, request, this);
    }

    private void scheduleRequest(int setCode, long delayMillis) {
        // Removing first keeps at most one pending request per market.
        handler.removeMessages(setCode);
        Message msg = handler.obtainMessage(setCode);
        handler.sendMessageDelayed(msg, delayMillis);
    }
}
