/*
 * Refreshes the market server address list and the index server addresses, fetches an app config
 * value, and then starts an address test, all on the handler's looper thread. start() posts the
 * address update, carrying the saved md5, and the index request, skipping any part that already
 * succeeded. A successful address update posts the config request. The config request posts
 * MSG_STOP on every path, and MSG_STOP runs the address tester. serverStatus and indexStatus
 * record each part, and updateServiceState combines them into the shared state.
 */
package com.velrodor.sdk.market.internal.service;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velrodor.sdk.market.data.UPMarketAddressData;
import com.velrodor.sdk.market.internal.MarketCache;
import com.velrodor.sdk.market.internal.MarketConfig;
import com.velrodor.sdk.market.internal.db.MarketDatabase;
import com.velrodor.sdk.market.internal.utils.MarketEnumConverter;
import com.velrodor.sdk.market.internal.utils.MarketLog;
import com.velrodor.sdk.market.tool.DebugAddressStore;
import com.velrodor.sdk.market.tool.MarketAddressTester;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.NetworkRequest;
import com.velrodor.taf.network.NetworkResponse;
import com.velrodor.taf.protocol.HQSys.HCommInfoReq;
import com.velrodor.taf.protocol.HQSys.HIndexServerAddrReq;
import com.velrodor.taf.protocol.HQSys.HIndexServerAddrRsp;
import com.velrodor.taf.protocol.HQSys.HIndexServerConfig;
import com.velrodor.taf.protocol.HQSys.HServerConfig;
import com.velrodor.taf.protocol.HQSys.HServerListReq;
import com.velrodor.taf.protocol.HQSys.HServerListRsp;
import com.velrodor.taf.protocol.HQSys.ServerListFactory;
import com.velrodor.taf.protocol.HQSys.ServerListFactory.CommInfoResult;
import com.velrodor.taf.protocol.HQSys.ServerListFactory.IndexServerAddrResult;
import com.velrodor.taf.protocol.HQSys.ServerListFactory.ServerListResult;

import java.util.ArrayList;
import java.util.Map;

/**
 * 行情地址更新服务
 */
public final class MarketAddressService extends BaseMarketService {

    private static final String TAG = "UPMarketAddressService";

    /**
     * Message codes for this handler. Despite its name, MSG_STOP is handled by scheduling the
     * address test.
     */
    private static final int MSG_UPDATE_ADDRESS = 1;
    private static final int MSG_STOP = 2;
    private static final int MSG_INDEX_ADDRESS = 3;
    private static final int MSG_APP_CONFIG = 4;

    /**行情地址对应的状态*/
    private int serverStatus = 0;
    /**指数服务器对应的状态*/
    private int indexStatus = 0;

    /**
     * Builds the server-list, index-address and comm-info requests, using the config name
     * "hq_config".
     */
    private final ServerListFactory protocolClient;
    private MarketAddressTester addressTester;

    public MarketAddressService(Context context, Looper looper) {
        super(context, looper);
        protocolClient = new ServerListFactory(context, "hq_config");
        addressTester = new MarketAddressTester(context, null);
    }

    @Override
    public void start() {
        // A start call while RUNNING is ignored. After SUCCESS or FAILED, only the parts not yet
        // SUCCESS are posted again: if the address list failed but index succeeded, only
        // MSG_UPDATE_ADDRESS is re-posted.
        if (isRunning()) {
            return;
        }
        state = STATE_RUNNING;
        if (serverStatus != STATE_SUCCESS) {
            // Sends the md5 stored after the last successful address save, read from a key that
            // depends on the test environment.
            postMessage(MSG_UPDATE_ADDRESS, getSavedMd5());
        }
        if (indexStatus != STATE_SUCCESS) {
            postMessage(MSG_INDEX_ADDRESS, null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case runs on the constructor's looper and blocks in execute() until its request
        // finishes, so messages are handled one at a time.
        switch (msg.what) {
            case MSG_UPDATE_ADDRESS:
                requestAddressUpdate((String) msg.obj);
                break;
            case MSG_STOP:
                scheduleAddressTest();
                break;
            case MSG_INDEX_ADDRESS:
                requestIndexAddressList();
                break;
            case MSG_APP_CONFIG:
                requestAppConfig();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 更新状态，当index和行情地址更新完之后应该会更新状态
     */
    private void updateServiceState() {
        // SUCCESS needs both parts to succeed, and FAILED needs either part to fail. Otherwise
        // state stays RUNNING. When the index request returns early because index is unsupported,
        // indexStatus is set to SUCCESS, so the address update alone decides the state.
        if (serverStatus == STATE_SUCCESS && indexStatus == STATE_SUCCESS) {
            state = STATE_SUCCESS;
        } else if (serverStatus == STATE_FAILED || indexStatus == STATE_FAILED) {
            state = STATE_FAILED;
        }
    }

    private UPMarketAddressData convertServer(HServerConfig config) {
        UPMarketAddressData data = new UPMarketAddressData();
        data.ip = config.sIP;
        data.port = config.iPort;
        data.servantName = config.sServantName;
        data.displayName = config.sServerName;
        data.isL2 = config.bL2;
        // addressType is 0 for entries from the server list and 1 for entries from the index
        // server list.
        data.addressType = 0;

        return data;
    }

    private UPMarketAddressData convertIndexServer(HIndexServerConfig config) {
        UPMarketAddressData data = new UPMarketAddressData();
        data.ip = config.sIP;
        data.port = config.iPort;
        data.servantName = config.sServantName;
        data.displayName = config.sServerName;
        // Index server configs carry no L2 flag, so it is fixed to false.
        data.isL2 = false;
        data.addressType = 1;

        return data;
    }

    private void parseIndexResponse(HIndexServerAddrRsp response) {
        // A missing or empty map saves nothing and leaves the cached secondary addresses as they
        // were, but the caller still marks indexStatus SUCCESS.
        if (response.mapSvr == null || response.mapSvr.size() == 0) {
            return;
        }

        // Only the entries under key 3 are read, the same value sent in vecType by
        // createIndexAddrRequest.
        HIndexServerConfig[] configs = response.mapSvr.get(3);
        if (configs == null || configs.length == 0) {
            return;
        }

        ArrayList<UPMarketAddressData> addressList = new ArrayList<>();
        for (HIndexServerConfig config : configs) {
            // Null entries are skipped. If every entry is null, the list stays empty and nothing
            // is saved.
            if (config == null) {
                continue;
            }
            UPMarketAddressData data = convertIndexServer(config);
            MarketLog.logError(context, TAG, "---parseIndexResponse--- ip=" + data.ip + ", port=" + data.port + ", servantName=" + data.servantName + ", displayName=" + data.displayName);
            addressList.add(data);
        }
        if (!addressList.isEmpty()) {
            MarketCache.saveSecondaryAddresses(context, addressList);
        }
    }

    private HCommInfoReq createCommInfoRequest() {
        HCommInfoReq req = new HCommInfoReq();
        req.sKey = "app";
        req.stHeader = MarketEnumConverter.buildHeader(context);
        return req;
    }

    private HIndexServerAddrReq createIndexAddrRequest() {
        HIndexServerAddrReq req = new HIndexServerAddrReq();
        req.stHeader = MarketEnumConverter.buildHeader(context);
        req.vecType = new int[]{ 3 };
        return req;
    }

    private HServerListReq createServerListRequest(String md5) {
        HServerListReq req = new HServerListReq();
        req.stHeader = MarketEnumConverter.buildHeader(context);
        req.sMD5 = md5;
        // The request type depends on the business name: 4 for "hks", 3 for any other name,
        // including null.
        if ("hks".equals(MarketConfig.getBusinessName(context))) {
            req.eType = 4;
        } else {
            req.eType = 3;
        }
        return req;
    }

    private String getSavedMd5() {
        // Separate keys for the test and normal environments keep an md5 saved in one environment
        // from being sent in the other.
        return MarketDatabase.getInstance(context).getConfig(TAFManager.isTestEnv(context) ? "address_md5_test" : "address_md5");
    }

    private void parseResponse(HServerListRsp response) {
        // An empty or missing list saves nothing and keeps the old md5, yet the caller still sets
        // serverStatus to SUCCESS.
        if (response.vSvr == null || response.vSvr.length == 0) {
            return;
        }
        ArrayList<UPMarketAddressData> addressList = new ArrayList<>();
        for (HServerConfig config : response.vSvr) {
            if (config == null) {
                continue;
            }
            UPMarketAddressData data = convertServer(config);
            MarketLog.logError(context, TAG, "---parseResponse--- ip=" + data.ip + ", port=" + data.port + ", servantName=" + data.servantName + ", displayName=" + data.displayName + "\uff0cisL2=" + data.isL2);
            addressList.add(data);
        }
        // The md5 is stored only when saveAddresses returns true, so after a failed save the next
        // update sends the previous md5 again.
        if (!addressList.isEmpty() && MarketCache.saveAddresses(context, addressList)) {
            saveAddressMd5(response.sMD5);
        }
    }

    /**
     * 进行数据测试
     */
    private void scheduleAddressTest() {
        addressTester.scheduleTest();
    }

    /**
     * 请求更新本地地址信息
     * @param md5 当前本地地址的md5
     */
    private void requestAddressUpdate(String md5) {
        MarketLog.logError(context, TAG, "---requestAddressUpdate--- md5=" + md5);
        NetworkRequest request = protocolClient.getServerList(createServerListRequest(md5));
        String wupAddress = DebugAddressStore.getWupAddress(context);
        // A non-empty debug WUP address from DebugAddressStore replaces the request's default
        // target.
        if (!TextUtils.isEmpty(wupAddress)) {
            request.setAddress(wupAddress);
        }
        NetworkResponse response = request.execute();
        if (response.isSuccess()) {
            ServerListResult result = (ServerListResult) response.data;
            // A non-zero resultCode and a null response both count as failure.
            if (result.resultCode == 0 && result.response != null) {
                MarketLog.logError(context, TAG, "requestAddressUpdate ---onResponse--- success: md5=" + result.response.sMD5);
                parseResponse(result.response);
                serverStatus = STATE_SUCCESS;
                // The config request runs only after the address update succeeds. On failure,
                // neither the config request nor the address test runs until the next start.
                postMessage(MSG_APP_CONFIG, null);
            } else {
                MarketLog.logInfo(context, TAG, "requestAddressUpdate ---onResponse--- failed: _ret=" + result.resultCode);
                serverStatus = STATE_FAILED;
            }
        } else {
            Throwable error = response.error;
            MarketLog.logInfo(context, TAG, "requestAddressUpdate ---onResponse--- failed: error=" + (error == null ? "null" : error.getMessage()));
            serverStatus = STATE_FAILED;
        }
        // Called after every outcome, so a failure here moves state to FAILED even while the index
        // request is pending.
        updateServiceState();
    }

    /**
     * 请求更新配置
     */
    private void requestAppConfig() {
        MarketLog.logError(context, TAG, "---requestAppConfig---");
        NetworkResponse response = protocolClient.getCommInfo(createCommInfoRequest()).execute();
        if (response.isSuccess()) {
            CommInfoResult result = (CommInfoResult) response.data;
            if (result.resultCode == 0 && result.response != null) {
                // The value is read from mapCommInfo["app"]["delayweigth"]. A missing outer map,
                // inner map or key falls through to the failed log.
                Map<String, Map<String, String>> map = result.response.mapCommInfo;
                if (map != null && map.get("app") != null) {
                    Map<String, String> infoMap = map.get("app");

                    if (infoMap != null && infoMap.get("delayweigth") != null) {
                        String delayWeight = infoMap.get("delayweigth");
                        MarketLog.logError(context, TAG, "requestAppConfig ---onResponse--- success:" + delayWeight);
                        saveDelayWeight(delayWeight);
                        // The early return avoids posting MSG_STOP twice. Every other path posts
                        // it after the logs below.
                        postMessage(MSG_STOP, null);
                        return;
                    }
                }
                MarketLog.logInfo(context, TAG, "requestAppConfig ---onResponse--- failed");
            } else {
                MarketLog.logInfo(context, TAG, "requestAppConfig ---onResponse--- failed: _ret=" + result.resultCode);
            }
        } else {
            Throwable error = response.error;
            MarketLog.logInfo(context, TAG, "requestAppConfig ---onResponse--- failed: error=" + (error == null ? "null" : error.getMessage()));
        }
        postMessage(MSG_STOP, null);
    }

    /**
     * 请求更新指数服务器
     */
    private void requestIndexAddressList() {
        // Without index support the index part counts as done, so the service state can still complete.
        if (!MarketConfig.isSupportIndex(context)) {
            MarketLog.logError(context, TAG, "---Index server do not support!!---");
            indexStatus = STATE_SUCCESS;
            updateServiceState();
            return;
        }
        MarketLog.logError(context, TAG, "---requestIndexAddressList---");
        NetworkResponse response = protocolClient.getIndexServerList(createIndexAddrRequest()).execute();
        if (response.isSuccess()) {
            IndexServerAddrResult result = (IndexServerAddrResult) response.data;
            if (result.resultCode == 0 && result.response != null) {
                // indexStatus becomes SUCCESS even when parseIndexResponse finds nothing to save.
                parseIndexResponse(result.response);
                indexStatus = STATE_SUCCESS;
            } else {
                MarketLog.logInfo(context, TAG, "---onResponse--- IndexAddress failed: _ret=" + result.resultCode);
                indexStatus = STATE_FAILED;
            }
        } else {
            indexStatus = STATE_FAILED;
            Throwable error = response.error;
            MarketLog.logInfo(context, TAG, "---onResponse--- IndexAddress failed: error=" + (error == null ? "null" : error.getMessage()));
        }
        updateServiceState();
    }

    /**
     * 将获取到的delay weight存入数据库
     */
    private void saveDelayWeight(String delayWeight) {
        MarketDatabase.getInstance(context).saveConfig("delay_weight", delayWeight);
    }

    private void postMessage(int type, Object obj) {
        // Removing pending messages of the same type first leaves at most one queued per type. If
        // MSG_UPDATE_ADDRESS is posted twice before it runs, only the second md5 is used.
        handler.removeMessages(type);

        Message msg = handler.obtainMessage(type, obj);
        handler.sendMessageDelayed(msg, 0);
    }

    /**
     * 请求成功后，将md5值存入本地数据库
     */
    private void saveAddressMd5(String md5) {
        // Uses the same environment-dependent key that getSavedMd5 reads.
        MarketDatabase.getInstance(context).saveConfig(TAFManager.isTestEnv(context) ? "address_md5_test" : "address_md5", md5);
    }
}
