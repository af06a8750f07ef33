package com.example.testjni;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;

/*
 * Stand-in for the vendor's key library behind com.wellebex.base.HsSysInfoUtils (a JNI library
 * that hands out the vendor's RSA public key and "GM" (SM4) key; no registry serves it). Without
 * the vendor's keys it makes its own once per process: a 2048-bit RSA key pair, of which it gives
 * out the public half, and a random 16-character SM4 key. Both come Base64-encoded as the native
 * library gives them; the public key's text is itself Base64 of its X.509 encoding.
 */
public class KeyJniUtils {

    private static String keyStr;
    private static String gmKeyStr;

    public static synchronized String getKeyStr() {
        if (keyStr == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                KeyPair pair = generator.generateKeyPair();
                String x509 = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
                keyStr = Base64.encodeToString(x509.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return keyStr;
    }

    public static synchronized String getGmKeyStr() {
        if (gmKeyStr == null) {
            String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            SecureRandom random = new SecureRandom();
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                key.append(alphabet.charAt(random.nextInt(alphabet.length())));
            }
            gmKeyStr = Base64.encodeToString(key.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        return gmKeyStr;
    }
}
