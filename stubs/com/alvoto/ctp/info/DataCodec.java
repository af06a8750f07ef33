package com.alvoto.ctp.info;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/*
 * Stand-in for the CTP device-information vendor's native codec behind DeviceInfoManager (no
 * registry serves it). The vendor encrypts the record with its RSA key of the given version and
 * then scrambles the whole output; without those keys this stand-in only encodes the text (UTF-8,
 * Base64) and leaves the output as it is.
 */
public class DataCodec {

    /** The record text, encoded; null for no text. */
    public static byte[] encode(String text, int keyVersion) {
        if (text == null) {
            return null;
        }
        return Base64.encode(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Encrypts the output in place; the stand-in has no key and leaves it unchanged. */
    public static void encrypt(byte[] bytes) {
    }
}
