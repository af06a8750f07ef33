package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Base64 and AES-CBC for {@link SslContextFactory}: the request values it encrypts and the key
 * store password it derives.
 */
public final class CryptoUtil {
    private CryptoUtil() {
    }

    public static String decodeBase64(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** AES-CBC (PKCS5 padding) of the UTF-8 value with the 16-character key and iv. */
    public static byte[] encryptAes(String value, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A password derived from the config text: its AES-CBC encryption with key and iv, in Base64. */
    public static String deriveKey(String config, String key, String iv) {
        return encodeBase64(encryptAes(config, key, iv));
    }
}
