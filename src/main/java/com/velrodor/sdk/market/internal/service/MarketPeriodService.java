/*
 * Loads trading-period tables into MarketCache. They come from the server when the file cache is
 * missing or at least an hour old, and from the file cache otherwise. start posts either
 * MSG_REQUEST or MSG_LOAD. A good network reply is posted back as MSG_SAVE, which applies the
 * periods and then writes them to the file, while MSG_LOAD reads the file and applies it. Periods
 * are stored under each market key and also under a combined market and sub-market key.
 */
package com.velrodor.sdk.market.internal.service;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.velrodor.base.toolbox.FileCache;
import com.velrodor.sdk.market.internal.MarketCache;
import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.sdk.market.internal.MarketRequestFactory;
import com.velrodor.sdk.market.internal.network.HttpNetwork;
import com.velrodor.sdk.market.internal.network.HttpNetwork.HttpCallback;
import com.velrodor.sdk.market.internal.utils.MarketDataConverter;
import com.velrodor.sdk.market.internal.utils.MarketEnumConverter;
import com.velrodor.sdk.market.internal.utils.MarketLog;
import com.velrodor.taf.network.NetworkResponse;
import com.velrodor.taf.protocol.HQSys.HPeriodReq;
import com.velrodor.taf.protocol.HQSys.HPeriodRsp;
import com.velrodor.taf.protocol.HQSys.HQSysService;
import com.velrodor.taf.protocol.HQSys.HTradePeriodTime;
import com.velrodor.taf.protocol.HQSys.HTradeTime;

import java.io.File;
import java.util.Map;

/**
 * 行情交易时段更新服务
 *
 *
 */
public final class MarketPeriodService extends BaseMarketService implements HttpCallback {
    private static final String TAG = "UPMarketPeriodService";
    /**
     * Stored in the app's files directory; the file's last-modified time is the age checked by
     * isCacheStale.
     */
    private static final String PERIOD_CACHE_FILE = "up_sdk_market_period_v1.dat";

    private final HQSysService periodApi;
    private final FileCache<HPeriodRsp> periodCache;

    private final int MSG_REQUEST = 0;
    private final int MSG_SAVE = 1;
    private final int MSG_LOAD = 2;

    public MarketPeriodService(Context context, Looper workLooper) {
        super(context, workLooper);
        periodApi = MarketRequestFactory.createBasicHqClient(context);
        periodCache = new FileCache<>(context.getFilesDir(), PERIOD_CACHE_FILE);
    }

    @Override
    public void start() {
        if (isRunning()) {
            return;
        }
        if (isCacheStale()) {
            // State is set to 1 only on the network path; loading from the file leaves it as it
            // was.
            state = 1;
            scheduleMessage(MSG_REQUEST, null);
        } else {
            scheduleMessage(MSG_LOAD, null);
        }
    }

    private boolean isCacheStale() {
        File cacheFile = new File(context.getFilesDir(), PERIOD_CACHE_FILE);
        if (!cacheFile.exists()) {
            return true;
        }
        // For example, a file written 59 minutes ago is loaded, while one written 60 minutes ago
        // is refetched.
        return System.currentTimeMillis() - cacheFile.lastModified() >= 60 * 60 * 1000;
    }

    @Override
    public void onFailure(MarketRequest req, int errCode, Throwable error) {
        MarketLog.logError(context, TAG, "---onFailure--- failed: errCode=" + errCode
                + ", error=" + (error == null ? "null" : error.getMessage()));
        // A failure leaves any previously applied ranges in place, and no retry is scheduled here.
        state = 3;
    }

    @Override
    public void onResponse(MarketRequest req, NetworkResponse data, boolean fromCache) {
        HQSysService.PeriodResult response = (HQSysService.PeriodResult) data.data;
        // A missing body or a nonzero code both count as failure.
        if (response.rsp == null || response.code != 0) {
            MarketLog.logError(context, TAG, "---onResponse--- failed: _ret=" + response.code);
            state = 3;
            return;
        }
        MarketLog.logInfo(context, TAG, "---onResponse--- success");
        // Saving is handed to the handler, so the cache update and file write run on the work
        // looper instead of the callback thread.
        scheduleMessage(MSG_SAVE, response.rsp);
        state = 2;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST:
                requestTradePeriod();
                break;
            case MSG_SAVE:
                HPeriodRsp rsp = (HPeriodRsp) msg.obj;
                applyPeriods(rsp);
                // The periods are applied first, then persisted so a start within the next hour
                // can load them from the file.
                periodCache.write(rsp);
                break;
            case MSG_LOAD:
                // A fresh HPeriodRsp is passed as the object to read into. A null result applies
                // nothing.
                HPeriodRsp cached = periodCache.read(new HPeriodRsp());
                if (cached != null) {
                    applyPeriods(cached);
                }
                break;
        }
        return true;
    }

    private void requestTradePeriod() {
        MarketLog.logInfo(context, TAG, "---requestTradePeriod---");
        HPeriodReq req = new HPeriodReq();
        req.stHeader = MarketEnumConverter.createHeader(context);
        req.stHeader.eCompress = 0;
        MarketRequest request = new MarketRequest(periodApi.createPeriod(req));
        HttpNetwork.send(context, request, this);
    }

    private void scheduleMessage(int msg, Object param) {
        // Pending messages of the same kind are removed first so repeated schedules collapse; the
        // message is sent without delay.
        handler.removeMessages(msg);
        handler.obtainMessage(msg, param).sendToTarget();
    }

    private void applyPeriods(HPeriodRsp rsp) {
        // A missing or empty table leaves MarketCache untouched.
        if (rsp.vTime == null || rsp.vTime.isEmpty()) {
            return;
        }
        for (Map.Entry<Short, HTradePeriodTime> entry : rsp.vTime.entrySet()) {
            Short marketKey = entry.getKey();
            HTradePeriodTime periods = entry.getValue();
            if (marketKey == null || periods == null) {
                continue;
            }
            // Market-level ranges are stored under the plain market key.
            MarketCache.putTradingTimes(marketKey.shortValue(), MarketDataConverter.toTradeTimeRanges(periods.vPeriod));
            // Sub-market periods are stored separately, under a key built from the market
            // and sub-market. An empty map leaves only the market-level ranges.
            if (periods.mPeriod != null && periods.mPeriod.size() > 0) {
                for (Map.Entry<Short, HTradeTime[]> subEntry : periods.mPeriod.entrySet()) {
                    Short subMarketKey = subEntry.getKey();
                    HTradeTime[] subPeriods = subEntry.getValue();
                    if (subMarketKey == null || subPeriods == null) {
                        continue;
                    }
                    // The sub-market key is built from both shorts by toSubMarketKey.
                    int extendsKey = MarketDataConverter.toSubMarketKey(marketKey.shortValue(), subMarketKey.shortValue());
                    MarketCache.putTradingTimes(extendsKey, MarketDataConverter.toTradeTimeRanges(subPeriods));
                }
            }
        }
    }
}
