package com.wellebex.security.cipher.util;

import com.wellebex.crypto.Base64Util;

import java.nio.charset.Charset;
import java.util.Arrays;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SM4 (the national "GM" block cipher) in ECB mode with PKCS#7 padding: the text in charset,
 * encrypted with the first 16 bytes of the key, as Base64.
 */
public class CipherUtils {

    public static String charset = "UTF-8";

    public static String encrypt(String text, String key) {
        try {
            byte[] out = run(true, text.getBytes(charset), key);
            return Base64Util.encode(out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String cipherText, String key) {
        try {
            return new String(run(false, Base64Util.decode(cipherText), key), charset);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] run(boolean encrypt, byte[] input, String key) throws Exception {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
        cipher.init(encrypt, new KeyParameter(Arrays.copyOf(key.getBytes(Charset.forName(charset)), 16)));
        byte[] out = new byte[cipher.getOutputSize(input.length)];
        int len = cipher.processBytes(input, 0, input.length, out, 0);
        len += cipher.doFinal(out, len);
        return Arrays.copyOf(out, len);
    }
}
