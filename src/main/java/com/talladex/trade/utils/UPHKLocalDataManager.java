/*
 * Stores and reads PEM key and certificate files in app-internal storage. fetchDefaultKeys asks
 * TradeRequestHelper to download the CA certificate and the public key file, but only when the
 * stored copy is empty. savePublicKey writes text after cutting anything before the first PEM
 * header. readPublicKeyFile and loadPublicKey turn stored files into PublicKey objects, the first
 * from a certificate and the second from a bare public-key PEM. The singleton keeps only the
 * application context.
 */
package com.talladex.trade.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.CryptoUtils;
import com.talladex.base.util.FileUtils;
import com.talladex.trade.network.TradeRequestHelper;

import java.io.InputStream;
import java.security.PublicKey;

public class UPHKLocalDataManager {
    private static final String TAG = "UPHKLocalDataManager";
    public static final String PUBLIC_KEY_FILE = "pass_public_key.pem";
    public static final String CACERT_FILE = "cacert.pem";

    private static final String BEGIN_CERT = "-----BEGIN CERTIFICATE-----";
    private static final String BEGIN_PUB_KEY = "-----BEGIN PUBLIC KEY-----";
    private static final String END_PUB_KEY = "-----END PUBLIC KEY-----";

    private static final String LAST_LOGIN_USER_KEY = "last_login_user";
    private static final String LAST_LOGIN_ACCOUNT_KEY = "last_login_trade_account";

    private static UPHKLocalDataManager instance;
    private Context context = null;
    private static int DEFAULT_KEY_TYPE = 2;

    private UPHKLocalDataManager(Context context) {
        // Keeping the application context means the singleton does not hold an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Created lazily, and the second null check under the class lock lets only one thread build
     * it.
     */
    public static UPHKLocalDataManager getInstance() {
        if (instance == null) {
            synchronized (UPHKLocalDataManager.class) {
                if (instance == null) {
                    instance = new UPHKLocalDataManager(CommonUtils.getApplication());
                }
            }
        }
        return instance;
    }

    void ensureKeyFile(String f) {
        // Presence is judged by content, so a missing file and an empty file both trigger a
        // download.
        String pubkey = this.getStoredValue(f);
        if (TextUtils.isEmpty(pubkey)) {
            TradeRequestHelper.downloadCert(f);
        }
    }

    /**
     * fetch algorithm public key, certificate
     */
    public void fetchDefaultKeys() {
        ensureKeyFile(CACERT_FILE);
        ensureKeyFile(PUBLIC_KEY_FILE);
    }

    /**
     * read cert public key
     * 证书
     */
    public PublicKey readPublicKeyFile(String f) throws Exception{
        // try-with-resources closes the stream; openFileInput throws when the file does not exist.
        try (java.io.FileInputStream inputStream = context.openFileInput(f)) {
            return CryptoUtils.readCertificatePublicKey(inputStream);
        }
    }

    /**
     * generate public key from internal storage file
     */
    public PublicKey loadPublicKey(String f) throws Exception {
        String data = FileUtils.readInternalFile(context, f);
        if (!TextUtils.isEmpty(data)) {
            // Strips the header, footer and newlines to leave the base64 body, so "-----BEGIN
            // PUBLIC KEY-----\nABC\nDEF\n-----END PUBLIC KEY-----" becomes "ABCDEF". Empty text is
            // passed on unchanged.
            data = data.replace(BEGIN_PUB_KEY, "").replace(END_PUB_KEY, "").replace("\n", "");
        }
        return CryptoUtils.parsePublicKey(data);
    }

    public String getStoredValue(String f) {
        // An empty or null name returns "" without touching storage.
        if (TextUtils.isEmpty(f)) {
            return "";
        }
        return FileUtils.readInternalFile(context, f);
    }

    /**
     * 保存前去掉 PEM 头之前的内容
     */
    public void savePublicKey(String data, String f) {
        // The certificate header is checked first; for example, "xx-----BEGIN CERTIFICATE-----..."
        // is saved from the dash onward. Text with neither header is saved as is, and nothing is
        // written when the file name is empty.
        if (data.contains(BEGIN_CERT)) {
            data = data.substring(data.indexOf(BEGIN_CERT), data.length());
        } else if (data.contains(BEGIN_PUB_KEY)) {
            data = data.substring(data.indexOf(BEGIN_PUB_KEY), data.length());
        }
        if (data != null && !TextUtils.isEmpty(f))
            FileUtils.writeInternalFile(context, data.getBytes(), f);
    }
}
