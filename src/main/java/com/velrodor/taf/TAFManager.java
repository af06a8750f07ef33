/*
 * Holds process-wide login state in static fields: environment, GUID, token, channel, XUA strings,
 * public IP, server addresses and servant mappings. Each is loaded lazily from a LoginConfig that
 * initIfNeeded creates once. Getters take the class monitor, fill a null field from sLoginConfig
 * and return it, with string getters defaulting to an empty string. A broadcast receiver
 * registered at initialization clears the GUID, token and address caches when the matching actions
 * arrive, so the next getter call reloads them. initIfNeeded must run before any getter, since
 * sLoginConfig is only assigned there.
 */
package com.velrodor.taf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrodor.taf.login.Address;
import com.velrodor.taf.login.LoginConfig;
import com.velrodor.taf.util.AppUtil;
import com.velrodor.taf.util.CodecUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * TAF管理类
 *
 */
public final class TAFManager {

    /**
     * 正式环境
     */
    public static final int ENV_PRODUCTION = 0;
    /**
     * 预发布环境
     */
    public static final int ENV_PRE = 1;
    /**
     * 测试环境
     */
    public static final int ENV_TEST = 2;

    /** 地址类型: Wup */
    public static final int ADDRESS_TYPE_WUP = 1;
    /** 地址类型: Push */
    public static final int ADDRESS_TYPE_PUSH = 2;
    /** 地址类型: Trade */
    public static final int ADDRESS_TYPE_TRADE = 3;

    /** GUID变更事件 */
    public static final String ACTION_GUID_CHANGED = "com.velrodor.taf.TAFManager.ACTION_GUID_CHANGED";
    /** Token变更事件 */
    public static final String ACTION_TOKEN_CHANGED = "com.velrodor.taf.TAFManager.ACTION_TOKEN_CHANGED";
    /** 地址更新事件 */
    public static final String ACTION_ADDRESS_UPDATED = "com.velrodor.taf.TAFManager.ACTION_ADDRESS_UPDATED";
    /** Extra: GUID数据 */
    public static final String EXTRA_GUID = "EXTRA_GUID";
    /** Extra: GUID字符串 */
    public static final String EXTRA_GUID_STRING = "EXTRA_GUID_STRING";

    /**
     * Volatile so the unsynchronized first check in initIfNeeded sees an initialization finished
     * on another thread.
     */
    private static volatile boolean sInited;

    private static Context sContext;
    /**
     * Source of every cached value below; null until initIfNeeded runs.
     */
    private static LoginConfig sLoginConfig;

    /**
     * Loaded from sLoginConfig in initIfNeeded and changed afterwards only by setEnv.
     */
    private static int sEnv;
    /**
     * Lazily loaded caches: null means not loaded yet or cleared by sTAFReceiver. When LoginConfig
     * returns null, the getter returns an empty string or null and tries again on the next call.
     */
    private static byte[] sGUID;
    private static String sGUIDString;
    private static String sPublicIP;
    private static byte[] sToken;
    private static String sTokenString;
    private static String sXUA;
    private static String sSimpleXUA;
    private static String sChannel;
    private static String sOriginChannel;
    private static String sModuleName;

    /**
     * Snapshot read by getAddressByServant and addressFailed and cleared on
     * ACTION_ADDRESS_UPDATED; sServantMapping is never cleared in this class.
     */
    private static List<Address> sAddressList;
    private static Map<String, String> sServantMapping;

    /**
     * 启动登录服务
     *
     * @param context 上下文对象
     * @param moduleName 模块名称
     */
    public static void start(Context context, String moduleName) {
        // Ensures sLoginConfig and the receiver exist before the login provider is asked to log
        // in.
        TAFManager.initIfNeeded(context, moduleName);

        TAFInvoker.callProvider(context, "login", "login", null, null);
    }

    /**
     * 获取环境
     *
     * @param context 上下文对象
     * @return 环境变量, 详情参见{@link #ENV_PRODUCTION}, {@link #ENV_PRE} and {@link #ENV_TEST}
     */
    public static int getEnv(Context context) {
        // Returns the cached value; the context argument is not used.
        return sEnv;
    }

    /**
     * 设置环境
     *
     * @param context 上下文对象
     * @param env 环境变量, 详情参见{@link #ENV_PRODUCTION}, {@link #ENV_PRE} and {@link #ENV_TEST}
     */
    public static void setEnv(Context context, int env) {
        // Updates both LoginConfig and the cached sEnv that getEnv returns.
        sLoginConfig.setEnv(env);
        sEnv = env;
    }

    /**
     * 测试环境
     *
     * @param context 上下文对象
     * @return 是否测试环境
     */
    public static boolean isTestEnv(Context context) {
        return getEnv(context) == ENV_TEST;
    }

    /**
     * 使用测试环境
     *
     * @param context 上下文对象
     * @param testEnv 是否使用测试环境
     */
    public static void setTestEnv(Context context, boolean testEnv) {
        setEnv(context, testEnv ? ENV_TEST : ENV_PRODUCTION);
    }

    public static String getOriginChannel(Context context) {
        // Double-checked lazy load; if loadChannel returns null the field stays null, so the next
        // call asks LoginConfig again.
        if (sOriginChannel == null) {
            synchronized (TAFManager.class) {
                if (sOriginChannel == null) {
                    sOriginChannel = sLoginConfig.loadChannel();
                }
            }
        }
        return sOriginChannel != null ? sOriginChannel : "";
    }

    /**
     * 渠道名称
     *
     * @param context 上下文
     * @return 渠道名称
     */
    public static String getChannel(Context context) {
        if (sChannel == null) {
            synchronized (TAFManager.class) {
                if (sChannel == null) {
                    sChannel = sLoginConfig.getChannel();
                }
            }
        }
        return sChannel != null ? sChannel : "";
    }

    /** 模块名称
     *  @param context 上下文
     *  @return 模块名称
     */
    public static String getModuleName(Context context) {
        if (sModuleName == null) {
            synchronized (TAFManager.class) {
                if (sModuleName == null) {
                    sModuleName = sLoginConfig.getModule();
                }
            }
        }
        return sModuleName != null ? sModuleName : "";
    }

    /**
     * 获取GUID信息
     *
     * @param context 上下文对象
     * @return GUID数据
     */
    public static byte[] getGUID(Context context) {
        // The whole read runs under the class monitor because the receiver can set sGUID to null
        // at any time.
        synchronized (TAFManager.class) {
            if (sGUID == null) {
                sGUID = sLoginConfig.getGuid();
            }
            byte[] guid = sGUID;
            // Returns a copy so callers cannot alter the cached array.
            return guid != null ? Arrays.copyOf(guid, guid.length) : null;
        }
    }

    /**
     * 获取GUID字符串
     *
     * @param context 上下文对象
     * @return GUID字符串
     */
    public static String getGUIDString(Context context) {
        if (sGUIDString == null) {
            synchronized (TAFManager.class) {
                if (sGUIDString == null) {
                    // Calls getGUID while holding the same reentrant monitor, and caches nothing
                    // while no GUID exists.
                    byte[] guid = getGUID(context);
                    if (guid != null) {
                        sGUIDString = CodecUtil.toHexString(guid);
                    }
                }
            }
        }

        return sGUIDString != null ? sGUIDString : "";
    }

    /**
     * 获取公网ip信息
     *
     * @param context 上下文对象
     * @return 公网ip
     */
    public static String getPublicIP(Context context) {
        if (sPublicIP == null) {
            synchronized (TAFManager.class) {
                if (sPublicIP == null) {
                    // Nothing in this class clears sPublicIP, so once non-null it is kept for the
                    // life of the process.
                    sPublicIP = sLoginConfig.getPublicIp();
                }
            }
        }
        return sPublicIP != null ? sPublicIP : "";
    }

    /**
     * 获取Token信息
     *
     * @param context 上下文对象
     * @return Token数据
     */
    public static byte[] getToken(Context context) {
        synchronized (TAFManager.class) {
            if (sToken == null) {
                sToken = sLoginConfig.getToken();
            }
            byte[] token = sToken;
            return token != null ? Arrays.copyOf(token, token.length) : null;
        }
    }

    /**
     * 获取Token字符串
     *
     * @param context 上下文对象
     * @return Token字符串
     */
    public static String getTokenString(Context context) {
        if (sTokenString == null) {
            synchronized (TAFManager.class) {
                if (sTokenString == null) {
                    byte[] token = getToken(context);
                    if (token != null) {
                        // The cached hex form is cleared together with sToken on
                        // ACTION_TOKEN_CHANGED.
                        sTokenString = CodecUtil.toHexString(token);
                    }
                }
            }
        }

        return sTokenString != null ? sTokenString : "";
    }

    /**
     * 获取XUA信息
     *
     * @param context 上下文对象
     * @return XUA字符串
     */
    public static String getXUA(Context context) {
        if (sXUA == null) {
            synchronized (TAFManager.class) {
                if (sXUA == null) {
                    // Neither XUA field is cleared by the receiver, so each keeps its first
                    // non-null value.
                    sXUA = sLoginConfig.getXuaBasic();
                }
            }
        }
        return sXUA != null ? sXUA : "";
    }

    /**
     * 获取Simple XUA信息
     *
     * @param context 上下文对象
     * @return Simple XUA字符串
     */
    public static String getSimpleXUA(Context context) {
        if (sSimpleXUA == null) {
            synchronized (TAFManager.class) {
                if (sSimpleXUA == null) {
                    sSimpleXUA = sLoginConfig.getXua();
                }
            }
        }
        return sSimpleXUA != null ? sSimpleXUA : "";
    }

    /**
     * 通过类型获取地址
     *
     * @param context 上下文对象
     * @param type 类型, 详情参见{@link #ADDRESS_TYPE_WUP}, {@link #ADDRESS_TYPE_PUSH} and {@link #ADDRESS_TYPE_TRADE}
     *
     * @return 地址信息
     */
    public static String getAddressByType(Context context, int type) {
        return getAddressByServant(context, type, null);
    }

    /**
     * 获取指定类型的地址列表
     *
     * @param context 上下文对象
     * @param type 类型, 详情参见{@link #ADDRESS_TYPE_WUP}, {@link #ADDRESS_TYPE_PUSH} and {@link #ADDRESS_TYPE_TRADE}
     *
     * @return 地址信息列表
     */
    public static List<Address> getAllAddressByType(Context context, int type) {
        // This reads from sLoginConfig directly, not from sAddressList. It returns null when there
        // are no addresses at all, and an empty list when none match the type.
        List<Address> addresses = sLoginConfig.getAddresses();
        List<Address> result = null;
        if (addresses != null && !addresses.isEmpty()) {
            result = new ArrayList<>(4);
            Address address;
            for (int i = 0; i < addresses.size(); i++) {
                address = addresses.get(i);
                // Filters on type alone, without the match values or weights that
                // getAddressByServant uses.
                if (address.type == type) {
                    result.add(address);
                }
            }
        }
        return result;
    }

    /**
     * 通过服务名称获取地址
     *
     * @param context 上下文对象
     * @param type 类型, 详情参见{@link #ADDRESS_TYPE_WUP}, {@link #ADDRESS_TYPE_PUSH} and {@link #ADDRESS_TYPE_TRADE}
     * @param servant 服务名称
     * @return 地址信息
     */
    public static String getAddressByServant(Context context, int type, String servant) {
        List<Address> addresses = null;
        // The list reference is taken under the lock and iterated outside it, so a concurrent
        // address update only resets the field, not the list being walked.
        synchronized (TAFManager.class) {
            if (sAddressList == null) {
                sAddressList = sLoginConfig.getAddresses();
            }
            addresses = sAddressList;
        }
        String result = null;
        if (addresses != null && !addresses.isEmpty()) {
            Address bestAddress = null;
            int matchValue = 0;
            int value;
            Address address;
            // Keeps the entry with the highest positive match value; on a tie the lower weight()
            // wins, and on equal weight the earlier entry stays. Values 2, 3, 3 with weights 5, 4,
            // 1 select the third entry.
            for (int i = 0; i < addresses.size(); i++) {
                address = addresses.get(i);
                value = address.match(type, servant);
                if (value > 0) {
                    if (matchValue == 0 || value > matchValue) {
                        bestAddress = address;
                        matchValue = value;
                    } else if (value == matchValue && address.weight() < bestAddress.weight()) {
                        bestAddress = address;
                    }
                }
            }
            if (bestAddress != null) {
                result = bestAddress.address;
            }
        }
        // Null when no address is cached or none has a positive match value.
        return result;
    }

    /**
     * 获取服务名称的映射
     *
     * @param context 上下文
     * @param originServant 原始服务名称
     * @return 目标服务名称
     */
    public static String getMappedServant(Context context, String originServant) {
        if (!TextUtils.isEmpty(originServant)) {
            Map<String, String> servantMapping = null;
            synchronized (TAFManager.class) {
                if (sServantMapping == null) {
                    sServantMapping = sLoginConfig.getMappings();
                }
                servantMapping = sServantMapping;
            }
            // An empty or missing mapped name falls back to the original, so a non-empty input
            // never maps to an empty string.
            if (servantMapping != null && !servantMapping.isEmpty()) {
                String newServant = servantMapping.get(originServant);
                if (!TextUtils.isEmpty(newServant)) {
                    return newServant;
                }
            }
        }
        return originServant;
    }

    /**
     * 地址失败
     *
     * @param context 上下文对象
     * @param addressType 地址类型, 详情参见{@link #ADDRESS_TYPE_WUP}, {@link #ADDRESS_TYPE_PUSH} and {@link #ADDRESS_TYPE_TRADE}
     * @param addressValue 地址值
     */
    public static void addressFailed(Context context, int addressType, String addressValue) {
        List<Address> addresses = null;
        synchronized (TAFManager.class) {
            // Only the current snapshot is updated; if it has not been loaded or was just cleared,
            // the failure is not recorded.
            addresses = sAddressList;
        }
        if (addresses != null && !addresses.isEmpty()) {
            for (Address address : addresses) {
                // Every entry matching both type and address string is counted, so duplicates each
                // get one failure; the counter changes under the class monitor.
                if (address.type == addressType && TextUtils.equals(address.address, addressValue)) {
                    synchronized (TAFManager.class) {
                        address.failed++;
                    }
                }
            }
        }
    }

    /**
     * 设置额外数据
     *
     * @param context 上下文对象
     * @param key 键
     * @param value 值
     */
    public static void setExtraID(Context context, String key, String value) {
        // An empty key or value sends nothing; otherwise the value goes in a Bundle under data to
        // the login provider's set_extra_id call, with the key as argument.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            Bundle data = new Bundle();
            data.putString("data", value);
            TAFInvoker.callProvider(context, "login", "set_extra_id", key, data);
        }
    }

    public static void initIfNeeded(Context context, String moduleName) {
        // Double-checked with the volatile flag, so only the first call creates LoginConfig and
        // registers the receiver; the moduleName of any later call is ignored.
        if (!sInited) {
            synchronized (TAFManager.class) {
                if (!sInited) {
                    Context appContext = AppUtil.getAppContext(context);
                    sContext = appContext;
                    sLoginConfig = new LoginConfig(appContext, moduleName);

                    sEnv = sLoginConfig.getEnv();

                    IntentFilter filter = new IntentFilter();
                    // The GUID action listened for is the login service's string, not
                    // ACTION_GUID_CHANGED, while token and address updates use this class's
                    // constants.
                    filter.addAction("com.velrodor.taf.login.LoginService.ACTION_GUID_CHANGED");
                    filter.addAction(ACTION_TOKEN_CHANGED);
                    filter.addAction(ACTION_ADDRESS_UPDATED);
                    appContext.registerReceiver(sTAFReceiver, filter);

                    // The flag is set last, so a thread that sees it true also sees sLoginConfig
                    // and sEnv.
                    sInited = true;
                }
            }
        }
    }

    /**
     * Each action clears only its own caches under the class monitor, and the next getter reloads
     * them from sLoginConfig; environment, channel, XUA, public IP and servant mappings are not
     * touched.
     */
    private static final BroadcastReceiver sTAFReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (TextUtils.equals(action, "com.velrodor.taf.login.LoginService.ACTION_GUID_CHANGED")) {
                    synchronized (TAFManager.class) {
                        sGUID = null;
                        sGUIDString = null;
                    }
                } else if (TextUtils.equals(action, ACTION_TOKEN_CHANGED)) {
                    synchronized (TAFManager.class) {
                        sToken = null;
                        sTokenString = null;
                    }
                } else if (TextUtils.equals(action, ACTION_ADDRESS_UPDATED)) {
                    synchronized (TAFManager.class) {
                        sAddressList = null;
                    }
                }
            }
        }
    };
}
