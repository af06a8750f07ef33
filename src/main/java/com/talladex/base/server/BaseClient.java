package com.talladex.base.server;

import android.content.Context;
import android.text.TextUtils;

import com.talladex.base.taf.hk.UserBaseInfoRsp;
import com.talladex.base.util.Base64Util;
import com.talladex.base.util.CryptoUtils;
import com.talladex.base.util.DeviceUtil;
import com.velrodor.taf.TAFManager;

import java.security.PublicKey;

public class BaseClient {
    private static final String TAG = "UPHKBaseClient";

    /**数据编码类型：明文*/
    public static final int ENCODING_PLAIN = 0;
    /**数据编码类型：加密*/
    public static final int ENCODING_ENCRYPTED = 1;

    private static String xua = "";
    private static String deviceId = "";
    private static String encryptedSecret = "";
    private static String secretKey = (CryptoUtils.randomString(15) + "\u0000");
    private static final String launchTimestamp = String.valueOf(System.currentTimeMillis());

    protected final Context context;

    public BaseClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            synchronized (BaseClient.class) {
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = DeviceUtil.getDeviceId(context);
                }
            }
        }
        return deviceId;
    }

    public String getXua() {
        if (TextUtils.isEmpty(xua)) {
            synchronized (BaseClient.class) {
                if (TextUtils.isEmpty(xua)) {
                    xua = TAFManager.getXUA(context);
                }
            }
        }
        return xua;
    }

    public byte[] encryptPayload(UserBaseInfoRsp baseInfo, byte[] data) {
        do {
            if (baseInfo.encrypted != BaseClient.ENCODING_ENCRYPTED) break;
            return CryptoUtils.decryptAes(data, getSecretKey());
        } while(false);
        return data;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getEncryptedSecret(PublicKey publicKey) {
        if (TextUtils.isEmpty(encryptedSecret)) {
            synchronized (BaseClient.class) {
                do {
                    if (!TextUtils.isEmpty(encryptedSecret)) break;
                    if (publicKey == null) break;
                    try {
                        byte[] bytes = secretKey.getBytes();
                        byte[] encrypted = CryptoUtils.rsaEncryptChunked(bytes, publicKey);
                        encryptedSecret = Base64Util.encode(encrypted);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while(false);
            }
        }
        return encryptedSecret;
    }
}
