/*
 * Wraps the standard RSA KeyFactory and Cipher APIs: two parsers turn Base64 key text into public
 * or private keys, and two helpers run RSA with PKCS#1 v1.5 padding over a byte array. The parsers
 * turn library failures into plain Exceptions with short messages, while encrypt and decrypt
 * report failure by returning null, so callers must check the result.
 */
package com.wellebex.crypto;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaUtils {

    /**
     * RSA with ECB handles a single block, and PKCS#1 v1.5 limits input to the key size in bytes
     * minus 11, e.g. 245 bytes for a 2048-bit key; longer input makes doFinal throw.
     */
    private static String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static PublicKey parsePublicKey(String publicKey) throws Exception {
        // Expects Base64 of an X.509 SubjectPublicKeyInfo encoding; a NullPointerException during
        // decoding or parsing is reported as missing key data.
        try {
            byte[] keyBytes = Base64Util.decode(publicKey);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    public static PrivateKey parsePrivateKey(String privateKey) throws Exception {
        // Expects Base64 of a PKCS#8 encoding, with the same mapping of failures to messages as
        // parsePublicKey.
        try {
            byte[] keyBytes = Base64Util.decode(privateKey);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("私钥非法");
        } catch (NullPointerException e) {
            throw new Exception("私钥数据为空");
        }
    }

    public static byte[] encrypt(byte[] input, PublicKey publicKey) {
        // Returns null on any failure, such as oversized input, after printing the stack trace.
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decrypt(byte[] input, PrivateKey privateKey) {
        // Like encrypt but silent: a wrong key or a padding mismatch returns null with nothing
        // printed.
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return cipher.doFinal(input);
        } catch (Exception e) {
            return null;
        }
    }
}
