package com.talladex.base.util.encrypt;

import android.content.Context;
import android.content.SharedPreferences;

import com.talladex.base.util.Base64Util;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.CryptoUtils;

import java.nio.charset.StandardCharsets;

/**
 * Text encryption for values kept on the device (AccountDatabase). The same text always gives
 * the same cipher text, so stored values can be matched by encrypting the value looked for. The
 * key is made once per install and kept in its own private preferences file.
 */
public class CryptoUtil {

    private static final String KEY_FILE = "tf_crypto_key";
    private static String key;

    private static synchronized String key() {
        if (key == null) {
            SharedPreferences prefs = CommonUtils.getApplication()
                    .getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
            key = prefs.getString("key", null);
            if (key == null) {
                key = CryptoUtils.randomString(16);
                prefs.edit().putString("key", key).commit();
            }
        }
        return key;
    }

    public static String encrypt(String plain) {
        return Base64Util.encode(CryptoUtils.encryptAes(plain.getBytes(StandardCharsets.UTF_8), key()));
    }

    /** Null for a value that does not decrypt with this install's key. */
    public static String decrypt(String stored) {
        byte[] plain = CryptoUtils.decryptAes(Base64Util.decode(stored), key());
        return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
    }
}
