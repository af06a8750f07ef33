/*
 * Incrementally syncs the local stock code table from the server, starting from the version stored
 * in CodeDatabase. Work runs on a dedicated HandlerThread, where each message carries a version in
 * obj and triggers a blocking request. A successful page is saved, its version is stored, and the
 * next page is chained right away while the server reports more remaining. Otherwise state becomes
 * 2 and a recheck runs ten minutes later from the stored version. Network failures retry once
 * after ten seconds before state becomes 3.
 */
package com.velrodor.sdk.market.internal.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velrodor.sdk.market.internal.MarketConfig;
import com.velrodor.sdk.market.internal.db.CodeDatabase;
import com.velrodor.sdk.market.internal.utils.MarketEnumConverter;
import com.velrodor.sdk.market.internal.utils.MarketLog;
import com.velrodor.sdk.market.internal.utils.StringNormalizer;
import com.velrodor.sdk.market.tool.DebugAddressStore;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.NetworkRequest;
import com.velrodor.taf.network.NetworkResponse;
import com.velrodor.taf.protocol.HQSys.JMarketUpdate;
import com.velrodor.taf.protocol.HQSys.JMarketsUpdateReq;
import com.velrodor.taf.protocol.HQSys.JMarketsUpdateRsp;
import com.velrodor.taf.protocol.HQSys.JStockUpdate;
import com.velrodor.taf.protocol.HQSys.JStockUsedName;
import com.velrodor.taf.protocol.HQSys.StockQueryFactory;
import com.velrodor.taf.protocol.HQSys.StockQueryFactory.MarketsUpdateResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.CodeEntity;

/**
 * 代码同步服务
 *
 */
public final class MarketCodeService extends BaseMarketService {
    private static final String LOG_TAG = "UPMarketCodeService";
    /**
     * Retries allowed after a failed call before giving up; the counter is reset by start and by
     * any successful response.
     */
    private static final int MAX_RETRY_COUNT = 1;

    private final StockQueryFactory queryFactory;
    private int retryCount;

    /**
     * 构造方法
     *
     * @param context context
     */
    public MarketCodeService(Context context) {
        super(context);
        queryFactory = new StockQueryFactory(this.context, "hq_feature");
        // A dedicated thread keeps the blocking execute in requestMarketUpdate off the caller's
        // thread; the handler is bound to its looper.
        HandlerThread thread = new HandlerThread("UPMarketCodeService_WorkThread");
        thread.start();
        Looper looper = thread.getLooper();
        handler = new Handler(looper, this);
    }

    @Override
    public void start() {
        // When local codes are disabled by config, nothing is scheduled at all.
        if (MarketConfig.isDisableLocalCode(context)) {
            return;
        }
        if (isRunning()) {
            return;
        }
        state = 1;
        retryCount = 0;
        // Runs at once on the work thread, beginning from the last saved version.
        scheduleMessage(0, getLocalVersion(), 0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message on this handler is a version request, so what is ignored and obj must be a
        // boxed Long.
        long version = (long) msg.obj;
        requestMarketUpdate(version);
        return true;
    }

    private void requestMarketUpdate(final long version) {
        MarketLog.logInfo(context, LOG_TAG, "---requestMarketUpdate--- version=" + version);
        NetworkRequest request = queryFactory.getMarketUpdate(buildUpdateRequest(version));
        // A non-empty debug address overrides the request's default target.
        String addr = DebugAddressStore.getWupAddress(context);
        if (!TextUtils.isEmpty(addr)) {
            request.setAddress(addr);
        }
        // execute blocks the work thread until the call finishes.
        NetworkResponse resp = request.execute();
        if (resp.isSuccess()) {
            // Resetting here gives any later failure its full retry allowance again.
            retryCount = 0;
            MarketsUpdateResult result = (MarketsUpdateResult) resp.data;
            if (result.response != null) {
                MarketLog.logInfo(context, LOG_TAG, "---onResponse--- success: bRemain="
                        + result.response.bRemain + ", lVersion=" + result.response.lVersion);
                // True only when the page was saved and the server flagged more remaining, so the
                // next page is requested at once with the server's version.
                if (saveMarketUpdates(result.response)) {
                    scheduleMessage(0, result.response.lVersion, 0);
                } else {
                    state = 2;
                    // Uses the stored version rather than the response's, so if the save failed,
                    // the same range is requested again.
                    scheduleMessage(0, getLocalVersion(), 10 * 60 * 1000);
                }
            } else {
                MarketLog.logError(context, LOG_TAG, "---onResponse--- failed: _ret=" + result.resultCode);
                // A reply without a body schedules nothing further.
                state = 3;
            }
        } else {
            MarketLog.logError(context, LOG_TAG,
                    "---onResponse--- failed: retryCount=" + retryCount + ", error=" + (resp.error == null ? "null" : resp.error.getMessage()));
            // With MAX_RETRY_COUNT at 1, the first failure retries the same version after 10 s. A
            // second consecutive failure sets state 3 and schedules nothing.
            if (retryCount < MAX_RETRY_COUNT) {
                retryCount++;
                scheduleMessage(0, version, 10 * 1000);
            } else {
                state = 3;
            }
        }
    }

    private JMarketsUpdateReq buildUpdateRequest(long version) {
        JMarketsUpdateReq req = new JMarketsUpdateReq();
        req.stHeader = MarketEnumConverter.createHeader(context);
        req.lVersion = version;
        return req;
    }

    private boolean saveMarketUpdates(JMarketsUpdateRsp rsp) {
        // do/while(false) lets each early check break out to the single false return.
        do {
            if (rsp.vMarketsUpdate == null || rsp.vMarketsUpdate.isEmpty()) {
                break;
            }
            List<CodeEntity> items = new ArrayList<>();
            for (Map.Entry<Short, JMarketUpdate> entry : rsp.vMarketsUpdate.entrySet()) {
                Short marketKey = entry.getKey();
                JMarketUpdate market = entry.getValue();
                if (marketKey == null || market == null || market.vStockUpdate == null) {
                    continue;
                }
                for (JStockUpdate stock : market.vStockUpdate) {
                    if (stock == null) {
                        continue;
                    }
                    items.addAll(buildStockItems(marketKey, stock));
                }
            }
            if (items.isEmpty()) {
                break;
            }
            // The version is stored only after the entries are saved, so a failed write leaves the
            // old version to be fetched again.
            if (CodeDatabase.getInstance(context).saveEntries(items)) {
                saveVersion(rsp.lVersion);
                return rsp.bRemain;
            }
        } while (false);
        return false;
    }

    // 一条主记录, 外加每个曾用名及扩展名各一条副本
    private List<CodeEntity> buildStockItems(int type, JStockUpdate update) {
        CodeEntity entity = new CodeEntity();
        // The market key from the response map becomes setcode for the main row and every copy.
        entity.setcode = type;
        entity.code = update.sCode;
        entity.normalizedCode = StringNormalizer.normalize(entity.code);
        entity.name = update.sName;
        entity.normalizedName = StringNormalizer.normalize(entity.name);
        // Pinyin variants are joined into one string with a star character as separator.
        entity.pinyin = StringNormalizer.join(update.vPinyin, "\u2606");
        entity.category = MarketEnumConverter.toCategory(entity.setcode, update.shtType, update.shtSubType);
        entity.type = update.shtType;
        entity.unit = update.shtUnit;
        entity.precise = update.cPrecise;
        entity.flag = MarketEnumConverter.toFlag(update.bFlag);
        List<CodeEntity> items = new ArrayList<>(1);
        items.add(entity);
        if (update.vUsedName != null) {
            for (int i = 0; i < update.vUsedName.length; i++) {
                JStockUsedName usedName = update.vUsedName[i];
                // Each copy gets its own name, normalized name, pinyin and usedNameId.
                CodeEntity usedEntity = entity.copy();
                usedEntity.name = usedName.sName;
                usedEntity.normalizedName = StringNormalizer.normalize(usedName.sName);
                usedEntity.pinyin = StringNormalizer.join(usedName.vPinyin, "\u2606");
                // Used names get ids by array position starting at 1. For example, two used names
                // give ids 1 and 2, while the main row keeps its default id.
                usedEntity.usedNameId = i + 1;
                items.add(usedEntity);
            }
        }
        // The extra-name row is built only when sNameEx is non-empty and the category is 9, and it
        // always gets id 10000.
        if (!TextUtils.isEmpty(update.sNameEx) && entity.category == 9) {
            CodeEntity extEntity = entity.copy();
            extEntity.name = update.sNameEx;
            extEntity.normalizedName = StringNormalizer.normalize(extEntity.name);
            extEntity.pinyin = StringNormalizer.join(update.vPinyinEx, "\u2606");
            extEntity.usedNameId = 10000;
            items.add(extEntity);
        }
        return items;
    }

    private void saveVersion(long version) {
        // Test and normal environments store their versions under separate keys, so switching
        // environment does not reuse the other's version.
        String key = TAFManager.isTestEnv(context) ? "code_version_test" : "code_version";
        CodeDatabase.getInstance(context).putConfig(key, String.valueOf(version));
    }

    private void scheduleMessage(int msg, long requestCode, long delayMillis) {
        // Clearing pending messages of the same what first keeps one version request queued, so a
        // new schedule replaces a pending retry or recheck.
        handler.removeMessages(msg);
        Message message = handler.obtainMessage(msg, requestCode);
        handler.sendMessageDelayed(message, delayMillis);
    }

    private long getLocalVersion() {
        long version = 0;
        String key = TAFManager.isTestEnv(context) ? "code_version_test" : "code_version";
        String versionStr = CodeDatabase.getInstance(context).getConfig(key);
        if (versionStr != null) {
            try {
                // An unparsable stored version stays 0, so sync restarts from version 0.
                version = Long.valueOf(versionStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return version;
    }
}
