/*
 * Keeps the trade calendar in MarketCache filled, either from a file cache or from a network
 * request. start() checks the cache file. A missing file leads straight to a request. An existing
 * file is queued for loading, and if it is 12 hours old or older a request is sent as well. The
 * HttpCallback reply posts MSG_SAVE_DATA on success, which applies the data and writes the file.
 * On failure it sets FAILED and queues another request one minute later.
 */
package com.velrodor.sdk.market.internal.service;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.velrodor.base.toolbox.FileCache;
import com.velrodor.base.utils.DateUtils;
import com.velrodor.sdk.market.internal.MarketCache;
import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.sdk.market.internal.MarketRequestFactory;
import com.velrodor.sdk.market.internal.network.HttpNetwork;
import com.velrodor.sdk.market.internal.utils.MarketEnumConverter;
import com.velrodor.sdk.market.internal.utils.MarketLog;
import com.velrodor.taf.network.NetworkResponse;
import com.velrodor.taf.protocol.HQSys.GetMarketTradeCaleReq;
import com.velrodor.taf.protocol.HQSys.GetMarketTradeCaleRsp;
import com.velrodor.taf.protocol.HQSys.HQSysService;
import com.velrodor.taf.protocol.HQSys.MarketTradeCaleUnit;
import com.velrodor.taf.protocol.HQSys.TradeCale;

import java.io.File;
import java.util.Date;
import java.util.Map;

/**
 * 交易日历服务
 */
public class MarketCalendarService extends BaseMarketService implements HttpNetwork.HttpCallback {

    private static final String TAG = "UPMarketCalendarService";

    private static final String CACHE_FILE_NAME = "up_sdk_market_calendar_v2.dat";

    private final int MSG_REQUEST = 0;
    private final int MSG_SAVE_DATA = 1;
    private final int MSG_LOAD_CACHE = 2;

    private final HQSysService protocol;
    /**
     * Uses the same directory and file name that isCacheExpired checks, so what is saved here sets
     * the cache's age.
     */
    private final FileCache<GetMarketTradeCaleRsp> calendarCache;

    public MarketCalendarService(Context context, Looper looper) {
        super(context, looper);
        protocol = MarketRequestFactory.createBasicHqClient(context);
        calendarCache = new FileCache<>(context.getFilesDir(), CACHE_FILE_NAME);
    }

    private boolean isCacheExpired() {
        File file = new File(context.getFilesDir(), CACHE_FILE_NAME);
        if(!file.exists()) {
            return true;
        }
        // The load is posted whenever the file exists, even when it has expired, so cached data is
        // applied while a new request runs.
        postMessage(MSG_LOAD_CACHE, null, 0);
        // 12 * 60 * 60 * 1000 = 43,200,000 ms, which fits in an int. A file 13 hours old is loaded
        // and also counts as expired.
        return (System.currentTimeMillis() - file.lastModified()) >= 12 * 60 * 60 * 1000;// 缓存过期时间为12小时
    }

    private void applyTradeCalendar(GetMarketTradeCaleRsp rsp) {
        Map<Short, TradeCale[]> mapTradeCale = rsp.mapTradeCale;
        if (mapTradeCale != null) {
            for (Map.Entry<Short, TradeCale[]> entry : mapTradeCale.entrySet()) {
                short key = entry.getKey();
                TradeCale[] value = entry.getValue();
                // Null or empty arrays are skipped, so the calendar already cached for that key is
                // kept.
                if (value != null && value.length > 0) {
                    MarketCache.putTradeCalendar(key, value);
                }
            }
        }
    }

    @Override
    public void start() {
        if(isRunning()) {
            return;
        }
        // A fresh cache returns without setting RUNNING, so state keeps its previous value.
        if(!isCacheExpired()) {
            return;
        }
        state = STATE_RUNNING;
        postMessage(MSG_REQUEST, null, 0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST :
                requestTradeCalendar();
                break;
            case  MSG_SAVE_DATA :
                GetMarketTradeCaleRsp rsp = (GetMarketTradeCaleRsp) msg.obj;
                applyTradeCalendar(rsp);
                // The data is put into MarketCache before the file is written.
                calendarCache.save(rsp);
                break;
            case MSG_LOAD_CACHE :
                // load is given an empty instance to fill. A null result is skipped, and the
                // calendar stays unchanged.
                GetMarketTradeCaleRsp calendarData = calendarCache.load(new GetMarketTradeCaleRsp());
                if (calendarData != null) {
                    applyTradeCalendar(calendarData);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void requestTradeCalendar() {
        MarketLog.logError(context, TAG, "---requestTradeCalendar---");
        GetMarketTradeCaleReq req = new GetMarketTradeCaleReq();
        req.stHeader = MarketEnumConverter.buildHeader(context);
        // eCompress is set to 0 after buildHeader, replacing whatever value the header was built
        // with.
        req.stHeader.eCompress = 0;
        // Both bounds are computed by DateUtils from today with argument 400, and the same range
        // is used for the three market units below.
        int start = (int) DateUtils.getStartDay(new Date(), 400);
        int end = (int) DateUtils.getEndDay(new Date(), 400);
        req.vMarketUnit = new MarketTradeCaleUnit[]{new MarketTradeCaleUnit((short) 0, start, end),
                new MarketTradeCaleUnit((short) 2, start, end), new MarketTradeCaleUnit((short) 64, start, end)};
        MarketRequest request = new MarketRequest(protocol.createMarketTradeCale(req));
        HttpNetwork.send(context, request, this);
    }

    private void postMessage(int type, Object data, long delay) {
        // A pending message of the same type is removed first, so a new MSG_REQUEST replaces a
        // queued retry instead of adding a second one.
        handler.removeMessages(type);
        Message msg = handler.obtainMessage(type, data);
        handler.sendMessageDelayed(msg, delay);
    }

    @Override
    public void onResponse(MarketRequest request, NetworkResponse response, boolean isCache) {
        HQSysService.MarketTradeCaleResult result = (HQSysService.MarketTradeCaleResult) response.data;
        if (result.rsp != null && result.code == 0) {
            MarketLog.logError(context, TAG, "---onResponse--- success");
            // Saving is posted to the handler's looper thread, while state is set to SUCCESS right
            // away.
            postMessage(MSG_SAVE_DATA, result.rsp, 0);
            state = STATE_SUCCESS;

        } else {
            MarketLog.logInfo(context, TAG, "---onResponse--- failed: _ret=" + result.code);
            state = STATE_FAILED;
            // 60 * 1000 = 60,000 ms. While this retry waits, state is FAILED, so a start() with an
            // expired cache posts MSG_REQUEST with no delay, replacing the queued retry.
            postMessage(MSG_REQUEST, null, 60 * 1000);//一分钟后重试
        }
    }

    @Override
    public void onFailure(MarketRequest request, int errCode, Throwable e) {
        MarketLog.logInfo(context, TAG, "---onFailure--- failed: errCode=" + errCode + ", error=" + (e == null ? "null" : e.getMessage()));
        this.state = STATE_FAILED;
        postMessage(MSG_REQUEST, null, 60 * 1000);//一分钟后重试
    }
}
