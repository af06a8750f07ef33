/*
 * Supplies process-wide values for trade requests. A random session key and IV are made once at
 * class load, and the session key can also be returned RSA-encrypted. The device id and XUA
 * strings are loaded and cached on first use. The lazy getters use double-checked locking on the
 * class and fill a cache only while it is empty, so an empty or failed result is tried again on
 * the next call. The instance method returns the payload unchanged unless the account is marked
 * encrypted; in that case it runs an AES operation keyed by the session key.
 */
package com.talladex.common.trade;

import android.text.TextUtils;

import com.talladex.base.taf.hk.UserBaseInfoRsp;
import com.talladex.base.util.Base64Util;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.CryptoUtils;
import com.talladex.base.util.DeviceUtil;
import com.velrodor.taf.TAFManager;

import java.security.PublicKey;

public class TradeCrypto {

    /**
     * 数据交互加密方式
     */
    public static class EncryptMode {
        /**
         * 明文
         */
        public static final int PLAIN = 0;
        /**
         * 密文
         */
        public static final int ENCRYPTED = 1;

    }

    /**
     * Same values as EncryptMode.PLAIN and EncryptMode.ENCRYPTED.
     */
    public static final int MODE_PLAIN = 0;
    public static final int MODE_ENCRYPTED = 1;

    /**
     * An empty string means not loaded yet; the matching getter refills the cache while it stays
     * empty.
     */
    private static String xuaCache = "";
    private static String deviceIdCache = "";

    private static String encryptedKeyCache = "";

    private static String sessionKey;
    static {
        // Fifteen random characters plus the NUL appended below give a 16-character key, which
        // lasts for the life of the process.
        sessionKey  = CryptoUtils.randomString(15);
        sessionKey += "\0";
    }

    /**
     * Made once per class load; FundPositionApi sends it RSA-encrypted in a header and passes it
     * to encryptAes for the account body.
     */
    private static String iv = CryptoUtils.randomString(16);

    public static String getSessionKey() {
        return sessionKey;
    }

    /**
     * With a null key or an exception the cache stays empty and an empty string is returned, so a
     * later call can retry; once the cache is set, the key argument is ignored.
     */
    public static String getEncryptedSessionKey(PublicKey publicKey) {
        if (TextUtils.isEmpty(encryptedKeyCache)) {
            synchronized (TradeCrypto.class) {
                if (TextUtils.isEmpty(encryptedKeyCache)) {
                    if (publicKey != null) {
                        try {
                            // The key bytes come from the platform default charset.
                            encryptedKeyCache = Base64Util.encode(CryptoUtils.rsaEncryptChunked(sessionKey.getBytes(), publicKey));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return encryptedKeyCache;
    }

    public static String getIv() {
        return iv;
    }

    /**
     * An empty result is not kept and is fetched again on the next call.
     */
    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceIdCache)) {
            synchronized (TradeCrypto.class) {
                if (TextUtils.isEmpty(deviceIdCache)) {
                    deviceIdCache = DeviceUtil.getDeviceId(CommonUtils.getApplication());
                }
            }
        }
        return deviceIdCache;
    }

    public static String getXua() {
        if (TextUtils.isEmpty(xuaCache)) {
            synchronized (TradeCrypto.class) {
                if (TextUtils.isEmpty(xuaCache)) {
                    xuaCache = TAFManager.getXUA(CommonUtils.getApplication());
                }
            }
        }
        return xuaCache;
    }

    public byte[] encryptPayload(UserBaseInfoRsp accountInfo, byte[] payload) {
        // accountInfo must be non-null. Only the ENCRYPTED flag sends the payload through the
        // session-key AES call; PLAIN or any other value returns the same array.
        if (accountInfo.encrypted == EncryptMode.ENCRYPTED) {
            return CryptoUtils.decryptAes(payload, TradeCrypto.getSessionKey());
        }
        return payload;
    }
}
