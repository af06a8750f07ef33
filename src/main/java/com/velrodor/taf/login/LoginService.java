/*
 * Keeps the device logged in to the login service and distributes what the server returns. All
 * real work runs in handleMessage on one HandlerThread, so extraIds, the retry counters and the
 * stored files are touched from a single thread; onCall, the network receiver and the activity
 * callbacks only post messages. A login is triggered at start, on connectivity, on user
 * interaction at most every five minutes, when an extra ID is set and when storage permission
 * appears, and bursts are debounced by scheduleLogin. A response updates the GUID (stored
 * privately and mirrored to external storage), token, public IP and address list, and GUID, token
 * and address changes send package-local broadcasts.
 */
package com.velrodor.taf.login;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.velrodor.taf.TAFInvoker;
import com.velrodor.taf.http.HttpRequestBuilder;
import com.velrodor.taf.http.TafHttpClient;
import com.velrodor.taf.protocol.Base.AddrInfo;
import com.velrodor.taf.protocol.Base.IPListInfo;
import com.velrodor.taf.protocol.Base.IPListInfoV3;
import com.velrodor.taf.protocol.Base.LoginRsp;
import com.velrodor.taf.util.AppUtil;
import com.velrodor.taf.util.CodecUtil;
import com.velrodor.taf.util.TafLogger;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.SocketFactory;

/**
 * Extending TAFInvoker lets onCall receive calls addressed to this service; only set_extra_id is
 * handled here, and everything else is passed to the superclass.
 */
public final class LoginService extends TAFInvoker implements Handler.Callback {

    public static final String ACTION_GUID_CHANGED = "com.velrodor.taf.login.LoginService.ACTION_GUID_CHANGED";

    public static final String SERVICE_NAME = "login";

    public static final String ACTION_SET_EXTRA_ID = "set_extra_id";

    public static final String KEY_DATA = "data";

    /**
     * These codes name the messages handled by handleMessage.
     */
    private static final int MSG_INIT = 0;
    private static final int MSG_LOGIN = 10;
    private static final int MSG_SET_EXTRA_ID = 20;
    private static final int MSG_PERMISSION_CHECK = 30;

    /**
     * Up to 10 consecutive failed logins are retried, each waiting 5 s longer than the one before:
     * 5 s, 10 s and so on up to 50 s, about 275 s in total.
     */
    private static final int MAX_RETRY_COUNT = 10;
    private static final long RETRY_STEP_MS = 5000;

    private final Context context;
    private final Handler handler;
    private final LoginClient loginClient;
    private final LoginConfig config;
    private final TafHttpClient httpClient;

    /**
     * Cached once built as non-null and not rebuilt, so a channel saved after that is not sent.
     */
    private String xua = null;
    /**
     * Written only on the handler thread, in MSG_SET_EXTRA_ID.
     */
    private Map<String, String> extraIds = new HashMap<>(2);

    /**
     * Touched only on the handler thread and reset after a response that needs no retry.
     */
    private int retryCount = 0;
    private long retryDelay = 0;

    /**
     * Only ever incremented; it decides when polling slows from 1.5 s to 45 s.
     */
    private int permissionRetries = 0;

    /**
     * Volatile because lifecycle callbacks on the main thread write it and the handler thread
     * reads it.
     */
    private volatile boolean isActive = false;

    public LoginService(Context context) {
        super(context);
        this.context = context;

        // The thread must be started before getLooper, which waits until the looper exists.
        HandlerThread ht = new HandlerThread("TAFLoginService");
        ht.start();
        handler = new Handler(ht.getLooper(), this);
        loginClient = new LoginClient(context);
        config = new LoginConfig(context);
        httpClient = TafHttpClient.getInstance();
        // INIT is queued before the receiver and callbacks are registered. Those only queue
        // messages, and their logins are delayed by 300 ms, so INIT still runs first.
        handler.sendEmptyMessage(MSG_INIT);

        // Register network receiver
        context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Register lifecycle callbacks
        if (context instanceof Application) {
            // User-interaction logins exist only when the context passed in is the Application
            // itself; any other context skips them.
            Application app = (Application) context;
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Override
    public Bundle onCall(String method, String key, Bundle params) {
        if (TextUtils.equals(method, ACTION_SET_EXTRA_ID)) {
            // The key names the extra ID and the bundle's data string is its value. Both are
            // handed to the handler thread, where empty ones are dropped.
            String data = params != null ? params.getString(KEY_DATA) : null;
            handler.obtainMessage(MSG_SET_EXTRA_ID, new Pair<>(key, data)).sendToTarget();
            // Returns null at once because the work happens asynchronously.
            return null;
        } else {
            return super.onCall(method, key, params);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 异常流程
        // 1.当权限增加时
        // 1.1.确认GUID是否变化
        // 1.1.1.GUID发生变化，更新为新的GUID
        // 1.2.发起登录
        // 2.网络切换时发起登录
        // 3.用户有交互时发起登录
        // 3.1.第一次唤醒
        // 3.2.5分钟内只发起一次登录
        switch (msg.what) {
            // Restores the backup GUID before the first login so the server sees it. Without
            // permission, polling starts and the login goes ahead with the private GUID only.
            case MSG_INIT: {
                restoreGuid();

                if (!AppUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    TafLogger.info("TAFLogin", "No external storage permission");
                    handler.sendEmptyMessage(MSG_PERMISSION_CHECK);
                }
                scheduleLogin();
                break;
            }
            case MSG_LOGIN: {
                // 防止网络变化得到回调收到，先检测网络是否连接
                if (AppUtil.isNetworkAvailable(context)) {
                    // Reports "active" once any activity has resumed or paused, otherwise
                    // "background".
                    String state = isActive ? "active" : "background";
                    byte[] guid = config.getGuid();
                    byte[] token = config.getToken();
                    // Built only when no value has been cached yet.
                    if (xua == null) {
                        xua = config.getXuaBasic();
                    }
                    if (xua != null) {
                        TafLogger.info("TAFLogin", "Login with XUA: %s", xua);
                    }
                    if (guid != null) {
                        TafLogger.info("TAFLogin", "Login with GUID: %s", CodecUtil.toHexString(guid));
                    }
                    if (token != null) {
                        TafLogger.info("TAFLogin", "Login with Token: %s", CodecUtil.toHexString(token));
                    }
                    if (extraIds != null) {
                        TafLogger.info("TAFLogin", "Login with ExtraID: %s", extraIds.toString());
                    }
                    // A blocking network call on the handler thread; a null response counts as
                    // failure.
                    LoginRsp response = loginClient.login(state, guid, xua, token, extraIds, null);

                    boolean retry = false;
                    List<Address> addresses = null;
                    if (response != null) {
                        // Restoring again catches a backup GUID that appeared during the call. If
                        // it changed the stored GUID, the response belongs to the old one, so
                        // another login is scheduled instead of saving the returned GUID.
                        restoreGuid();
                        if (Arrays.equals(guid, config.getGuid())) {
                            // A bad login means both the sent GUID and the returned GUID are empty
                            // or all zero, with null counting as zero, and it forces a retry.
                            if (isZeroBytes(guid) && isZeroBytes(response.vGUID)) {
                                TafLogger.info("TAFLogin", "Bad login");
                                retry = true;
                            }
                            // Any non-zero returned GUID is saved and broadcast, even when it
                            // equals the current one.
                            if (!isZeroBytes(response.vGUID)) {
                                onGuidChanged(response.vGUID);
                            }
                            // Runs after the possible save, so the backup mirrors the newest GUID.
                            backupGuid();
                        } else {
                            TafLogger.info("TAFLogin", "Login by GUID not same");
                            // 登录期间GUID发生变化，则再发起一次登录
                            scheduleLogin();
                        }
                        if (response.vToken != null && response.vToken.length > 0) {
                            onTokenChanged(response.vToken);
                        }
                        if (response.sIP != null) {
                            TafLogger.info("TAFLogin", "Public IP: %s", response.sIP);
                            config.savePublicIp(response.sIP);
                        }
                        // The V3 list wins over the older list whenever it is non-empty.
                        if (response.vInfoListV3 != null && response.vInfoListV3.length > 0) {
                            addresses = convertIpListV3(response.vInfoListV3);
                        } else if (response.vInfoList != null && response.vInfoList.length > 0) {
                            addresses = convertIpList(response.vInfoList);
                        }
                        // Resets the counters only when no retry is needed, so the next failure
                        // starts again at 5 s.
                        if (!retry) {
                            retryCount = 0;
                            retryDelay = 0;
                        }
                    } else {
                        retry = true;
                    }
                    // Runs on failure too, with only the config addresses, so address.dat and the
                    // broadcast are refreshed on every login made while the network is up.
                    publishAddresses(addresses);
                    // 登录不成功时，重复登录
                    if (retry && retryCount < MAX_RETRY_COUNT) {
                        // Example: the third consecutive failure finds retryCount 2, makes it 3
                        // and waits 15000 ms. A scheduleLogin from another trigger replaces this
                        // pending retry with a 300 ms login but keeps the counters.
                        TafLogger.info("TAFLogin", "Login by retry");
                        retryCount++;
                        retryDelay += RETRY_STEP_MS;
                        handler.removeMessages(MSG_LOGIN);
                        handler.sendEmptyMessageDelayed(MSG_LOGIN, retryDelay);
                    }
                }
                // With no network nothing is sent or retried; the connectivity receiver triggers
                // the next attempt.
                break;
            }
            case MSG_SET_EXTRA_ID: {
                Pair<String, String> data = (Pair<String, String>) msg.obj;
                // Empty keys or values are ignored. A repeated key replaces its value and still
                // triggers a login.
                if ((!TextUtils.isEmpty(data.first)) && (!TextUtils.isEmpty(data.second))) {
                    extraIds.put(data.first, data.second);
                    scheduleLogin();
                }
                break;
            }
            case MSG_PERMISSION_CHECK: {
                if (AppUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // 找到了外部存储权限，恢复GUID并且发起登录
                    restoreGuid();
                    TafLogger.info("TAFLogin", "Login by permission granted");
                    scheduleLogin();
                } else {
                    // The first 30 checks run every 1.5 s, about 45 s in total; after that the
                    // check repeats every 45 s until permission is granted.
                    if (permissionRetries < 30) { // 检测45s
                        handler.sendEmptyMessageDelayed(MSG_PERMISSION_CHECK, 1500);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_PERMISSION_CHECK, 45000);
                    }
                    permissionRetries++;
                }
                break;
            }
        }
        return true;
    }

    /**
     * Each call cancels any pending login, including a retry, and starts a fresh 300 ms timer, so
     * a burst of triggers produces one login 300 ms after the last one.
     */
    private void scheduleLogin() {
        // 防止短时间多次发起登录
        handler.removeMessages(MSG_LOGIN);
        handler.sendEmptyMessageDelayed(MSG_LOGIN, 300);
    }

    /**
     * The external backup wins: when it is non-zero and differs from the private GUID, it becomes
     * the current GUID and is broadcast. Skipped without storage permission because the backup
     * lives in external storage.
     */
    private void restoreGuid() {
        if (AppUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            byte[] guid = config.getGuid();
            byte[] backGuid = config.getBackupGuid();
            if (!isZeroBytes(backGuid) && !Arrays.equals(backGuid, guid)) {
                TafLogger.info("TAFLogin", "Restore GUID");
                onGuidChanged(backGuid);
            }
        }
    }

    /**
     * Copies in the opposite direction to restoreGuid, pushing a non-zero private GUID to the
     * external backup only when the two differ.
     */
    private void backupGuid() {
        if (AppUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            byte[] guid = config.getGuid();
            byte[] backGuid = config.getBackupGuid();
            if (!isZeroBytes(guid) && !Arrays.equals(guid, backGuid)) {
                TafLogger.info("TAFLogin", "Backup GUID");
                config.saveBackup(guid);
            }
        }
    }

    /**
     * Server addresses come before config ones. Each is probed in turn on the handler thread, so
     * unreachable hosts can block for about 5 s each. The combined list replaces address.dat,
     * which LoginConfig.getAddresses later merges with config entries.
     */
    private void publishAddresses(List<Address> addresses) {
        List<Address> finalAddresses = new ArrayList<>(8);
        if (addresses != null && !addresses.isEmpty()) {
            finalAddresses.addAll(addresses);
        }
        List<Address> configAddresses = config.getConfigAddresses();
        if (configAddresses != null && !configAddresses.isEmpty()) {
            finalAddresses.addAll(configAddresses);
        }
        for (Address address : finalAddresses) {
            measureDelay(address);
            TafLogger.info("TAFLogin", "Address updated: %s", address);
        }
        config.saveAddresses(finalAddresses);

        // Send broadcast
        Intent intent = new Intent("com.velrodor.taf.TAFManager.ACTION_ADDRESS_UPDATED");
        intent.setPackage(context.getPackageName());
        try {
            context.sendBroadcast(intent);
        } catch (Throwable ignored) {
            // Ignored
        }
    }

    /**
     * Records round-trip time in ms in address.delay, using Long.MAX_VALUE when a probe fails.
     * Type 1 addresses default to an HTTP probe of /monitor/monitor.jsp. Other addresses with no
     * monitor path and no http(s) scheme get a TCP connect probe instead.
     */
    private void measureDelay(Address address) {
        if (address.type == 1 && TextUtils.isEmpty(address.monitorPath)) {
            address.monitorPath = "/monitor/monitor.jsp";
        }
        if (TextUtils.isEmpty(address.monitorPath) && !CodecUtil.startsWith(address.address, "http://") && !CodecUtil.startsWith(address.address, "https://")) {
            try {
                long delay = Long.MAX_VALUE;

                // Ping
                String host = address.address;
                int port = 80;
                int index = host.lastIndexOf(":");
                if (index >= 0) {
                    port = Integer.parseInt(host.substring(index + 1), 10);
                    host = host.substring(0, index);
                }
                // A port of 0 or below falls back to 80.
                if (port <= 0) {
                    port = 80;
                }
                long startTime = SystemClock.elapsedRealtime();
                InetSocketAddress pingAddress = new InetSocketAddress(host, port);
                Socket socket = SocketFactory.getDefault().createSocket();
                socket.setTcpNoDelay(true);
                socket.connect(pingAddress, 5000);
                socket.close();
                long endTime = SystemClock.elapsedRealtime();
                delay = endTime - startTime;

                address.delay = delay;
                // Returning here skips the Long.MAX_VALUE fallback at the end.
                return;
            } catch (Exception e) {
                // Ignored
            }
        } else {
            String url = address.address;
            if (!CodecUtil.startsWith(url, "http://") && !CodecUtil.startsWith(url, "https://")) {
                url = "http://" + url;
            }
            if (!TextUtils.isEmpty(address.monitorPath)) {
                url = url + address.monitorPath;
            }
            long startTime = SystemClock.elapsedRealtime();
            HttpRequestBuilder request = HttpRequestBuilder.get(url, 5000);
            if (httpClient.execute(request).isSuccessful()) {
                long endTime = SystemClock.elapsedRealtime();
                address.delay = endTime - startTime;
                return;
            }
        }
        // Reached when the TCP probe throws or the HTTP response is not successful.
        address.delay = Long.MAX_VALUE;
    }

    /**
     * Saves first, so receivers that read the stored GUID see the new value. Then it sends the
     * internal broadcast, blocks the handler thread for 100 ms, and sends the second broadcast
     * carrying both the raw and hex GUID. Both broadcasts are limited to this app's package.
     */
    private void onGuidChanged(byte[] guid) {
        TafLogger.info("TAFLogin", "GUID changed: %s", CodecUtil.toHexString(guid));
        // 保存新的GUID
        config.saveGuid(guid);

        // 发送内部广播
        try {
            Intent intent = new Intent(ACTION_GUID_CHANGED);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Throwable ignored) {
            // Ignored
        }
        SystemClock.sleep(100);

        // 发送外部广播
        try {
            Intent intent = new Intent("com.velrodor.taf.TAFManager.ACTION_GUID_CHANGED");
            intent.setPackage(context.getPackageName());
            intent.putExtra("EXTRA_GUID", guid);
            intent.putExtra("EXTRA_GUID_STRING", CodecUtil.toHexString(guid));
            context.sendBroadcast(intent);
        } catch (Throwable ignored) {
            // Ignored
        }
    }

    /**
     * Saves first and then broadcasts without extras, so receivers read the new token from
     * storage.
     */
    private void onTokenChanged(byte[] token) {
        TafLogger.info("TAFLogin", "Token changed: %s", CodecUtil.toHexString(token));
        // 保存新的Token
        config.saveToken(token);
        // 发送广播
        Intent intent = new Intent("com.velrodor.taf.TAFManager.ACTION_TOKEN_CHANGED");
        intent.setPackage(context.getPackageName());
        try {
            context.sendBroadcast(intent);
        } catch (Throwable ignored) {
            // Ignored
        }
    }

    /**
     * Creates one Address per non-empty IP string. All entries from one group share the same
     * vServantList array and get priority 0.
     */
    private List<Address> convertIpList(IPListInfo[] ipList) {
        List<Address> addresses = new ArrayList<>(ipList.length * 2);
        for (int i = 0; i < ipList.length; i++) {
            IPListInfo info = ipList[i];
            if (info != null) {
                if (info.vIPList != null && info.vIPList.length > 0) {
                    for (int j = 0; j < info.vIPList.length; j++) {
                        if (!TextUtils.isEmpty(info.vIPList[j])) {
                            Address a = new Address();
                            a.type = info.eIpType;
                            a.address = info.vIPList[j];
                            a.servants = info.vServantList;
                            a.priority = 0;
                            addresses.add(a);
                        }
                    }
                }
            }
        }
        return addresses;
    }

    /**
     * Flattens each group into its AddrInfo entries and then into their addresses. Priority is the
     * AddrInfo's index within its group, so all addresses of the second AddrInfo get 1, and name
     * and monitorPath come from that AddrInfo.
     */
    private List<Address> convertIpListV3(IPListInfoV3[] ipList) {
        List<Address> addresses = new ArrayList<>(ipList.length * 2);
        for (int i = 0; i < ipList.length; i++) {
            IPListInfoV3 info = ipList[i];
            if (info != null) {
                if (info.vIPList != null && info.vIPList.length > 0) {
                    for (int j = 0; j < info.vIPList.length; j++) {
                        AddrInfo ai = info.vIPList[j];
                        if (ai.addrList != null && ai.addrList.length > 0) {
                            for (int k = 0; k < ai.addrList.length; k++) {
                                Address a = new Address();
                                a.type = info.eIpType;
                                a.name = ai.name;
                                a.address = ai.addrList[k];
                                a.servants = info.vServantList;
                                a.monitorPath = ai.monitorPath;
                                a.priority = j;
                                addresses.add(a);
                            }
                        }
                    }
                }
            }
        }
        return addresses;
    }

    /**
     * ORs all bytes together. Null or empty input counts as zero, so null and {0,0,0} give true
     * while {0,2,0} gives false.
     */
    private boolean isZeroBytes(byte[] guid) {
        boolean result = true;
        if (guid != null && guid.length > 0) {
            int r = guid[0];
            for (int i = 1; i < guid.length; i++) {
                r = r | guid[i];
            }
            result = r == 0 ? true : false;
        }
        return result;
    }

    /**
     * Field initializers run before the constructor body, so this receiver and the callbacks are
     * non-null when registered. A login is scheduled only when connectivity is up.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtil.isNetworkAvailable(context)) {
                TafLogger.info("TAFLogin", "Login by network");
                scheduleLogin();
            }
        }
    };

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Both hold elapsedRealtime milliseconds and are used only from lifecycle callbacks.
        long lastActiveTime = 0;
        long lastLoginTime = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // A resume counts as user interaction.
            onUserInteraction();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // A pause also counts, so leaving a screen can trigger a login.
            onUserInteraction();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        // The first interaction always schedules a login because lastLoginTime is 0; later ones do
        // so only when at least 300000 ms have passed since the last one that did. Example: a
        // login scheduled at t, a resume at t+200 s ignored, and a pause at t+310 s schedules
        // again. isActive is set on the first interaction, and no code here clears it.
        private void onUserInteraction() {
            lastActiveTime = SystemClock.elapsedRealtime();
            if (!isActive) {
                isActive = true;
            }
            if ((lastLoginTime == 0) || ((lastActiveTime - lastLoginTime) >= 300000)) {
                lastLoginTime = lastActiveTime;
                TafLogger.info("TAFLogin", "Login by user interaction");
                scheduleLogin();
            }
        }
    };
}
