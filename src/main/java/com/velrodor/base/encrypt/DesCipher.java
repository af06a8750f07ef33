package com.velrodor.base.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5 padding) with an 8-byte key; the cipher text is Base64 without line breaks.
 */
public final class DesCipher {

    private static final byte[] DEFAULT_IV = new byte[8];

    private final byte[] key;

    public DesCipher(String key) {
        this.key = key.getBytes(StandardCharsets.UTF_8);
    }

    /** Encrypts with the default (all-zero) IV; null when the cipher fails. */
    public String encryptWithDefaultIv(String data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                    new IvParameterSpec(DEFAULT_IV));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
