/*
 * AES and RSA helpers plus a random lowercase-and-digit string generator. The AES pair uses the
 * bytes of a password string as the raw key with ECB and PKCS5 padding, and returns null after
 * printing the stack trace when anything fails. RSA encryption either uses an embedded Base64
 * X.509 public key picked by test mode and configured org and returns Base64 text, or takes a
 * caller's key and encrypts a byte array in fixed-size chunks. Public keys can also be read from
 * an X.509 certificate stream or parsed from a Base64 string in the same encoding as the embedded
 * keys.
 */
package com.talladex.base.util;

import java.io.FileInputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

import com.talladex.base.data.config.AppConfig;

public class CryptoUtils {

    public CryptoUtils() {
    }

    /**
     * The bytes are used directly as the key; AES accepts 16, 24 or 32 bytes, so any other
     * password length fails at Cipher.init and the public wrappers return null.
     */
    private static Key aesKey(byte[] key) {
        return new SecretKeySpec(key, AES_ALGORITHM);
    }

    /**
     * A new Cipher is created for each call, so calls share no cipher state.
     */
    private static byte[] decrypt(byte[] data, Key key, String transformation) throws Exception {
        Cipher c = Cipher.getInstance(transformation);
        c.init(Cipher.DECRYPT_MODE, key);
        return c.doFinal(data);
    }

    /**
     * pwd.getBytes uses the platform default charset, so the same password must encode to the same
     * bytes on both the encrypting and the decrypting side.
     */
    public static byte[] decryptAes(byte[] data, String pwd) {
        try {
            return decrypt(data, aesKey(pwd.getBytes()), AES_ECB_TRANSFORMATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //用公钥解密 Base64 编码的数据
    public static String rsaDecrypt(String data, PublicKey pk) throws Exception {
        // A null key fails here with this message before any cipher is created.
        Objects.requireNonNull(pk, "decrypt PublicKey is null !");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pk);
        byte[] b = cipher.doFinal(Base64Util.decode(data));
        // The decrypted bytes are turned into text with the default charset.
        return new String(b);
    }

    //按环境和机构选择公钥进行 RSA 加密，失败时返回空串
    public static String rsaEncryptByOrgKey(String data) {

        // Test mode picks between the first two keys and the other mode between the last two, and
        // within each pair an org value of 20001 selects the first key.
        try {
            byte[] decoded = Base64Util.decode(CommonUtils.isTestMode() ?
                    (AppConfig.getInstance().getConfig().getOrg() == 20001 ?
                            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxQDNlSrQJ9Jlif4Sc+gK9WEDNzU/8wANxUIfV+IVVKXfj/JW3JgY3YD0+YgDmvxX2QTcMkECNiy3e2YO6k6tOI8c8w7vGjydIrDJtY5KzXRJ9l2Vo412Kwmuggfqmwq6jn6lWhyWxWf/TtSuKBqNPFQ9qrkbVsJ3QBY+iLDniy2et+8b/IlxQXH4ddNQa2pcOH9+kltlt+L15D1FvGzXKD34lcmwer0rd/MZtLorg/O/ebXBW3/XCiPzcp2EJw12CqEHXF2vrYNxuOg+IkFdw8L7Ka1O1WytV4ew6sIxpJFgBPJSZI9/ZFmncbu8uz9Wcd2szJavlqXhSyv+xh9auwIDAQAB" :
                            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCycfeodXT0HJ6oDwVEWWsXYdFt1540L97C5xAdirmy7PgnfNyOl6Hx+AP4UUh3/9bmaIu4YMzYrxLNixO13+kEko5uIQCi2HtyVvU4fW5KjhFvk/Q1UfavGi3qbsd2X5h+I1bpMk+rOrmkTzPZbiF75ppjfhO8DSCAomcp0vGn0wIDAQAB") :
                    (AppConfig.getInstance().getConfig().getOrg() == 20001 ?
                            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAk0pFQm8w1N+LKTwCh70+3Vh06c9K43AHBp1rUIX3X2WKkR4WvLwz0T6TFS5Bo429hCncFGXkEcnOKjogVHSpTNpkcEjbxjJBoZnfEKIYXQUQWjTqFgupYksFo6mbLXMRTkoxmm3km+8uiVQqiQ01dMXuXlZzD1rcabQmAQ/mQcY1fkNz+g88oo3F4Ht1tBrZapFPsJ4HEZWKGVl01bqXdcL71e119Afi9zFRf+TS37dFrdHCsb5pkEWyCkoe6GzMmXT1SDBlcuxPy2NuJLk57B0Uo4vA4KsEDqJSkAqw6MwhnT063Lp0pnO+KgWlzhlTJ4UEPeVcllVXnFhwWW1pVwIDAQAB" :
                            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAghQKCu3f45jDBT6dz5rdgWPkLHmfeJx/c+g6p6hJox+OUf4Vk4j2vR1gzcBTeBdbBb1byrN90BjnOV8L0IxNG9F/lTuKaIaa8QK8xE4zUdiMBkLnqDJzlYQhLKvVgNNtbNMnRCG6D0iN/CrUY2tcVtz2Oh+dv3Uq7UOg9EvotEGoc1ntQKcSgey2YNAfsTrAA/YphmtoxkVIstrVncVCukY/SvFKlw0B8dRnJwnSd6/10zeAprRiy23iQSgi1cTXOqmHXBGg/aC2aVfdzejeOJSi/gk4+4535W8oE72Wq7cQ5WmQ23KI1BdUcnfJ6sifmL93m65nS1TFBREbzirfXwIDAQAB"));
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decoded);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);
            Cipher cipher1 = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher1.init(Cipher.ENCRYPT_MODE, publicKey);
            // Single doFinal call, so with PKCS#1 padding the plaintext may be at most the key's
            // modulus length in bytes minus 11; longer input throws and the method returns "".
            byte[] cipherContent = cipher1.doFinal(data.getBytes()); // 加密
            return Base64Util.encode(cipherContent); // 编码返回字符串
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every failure, from key parsing to encryption, ends here, so callers see an empty string
        // rather than an exception.
        return "";
    }

    //按环境选择公钥进行 RSA 加密，失败时返回空串
    public static String rsaEncryptByDefaultKey(String data) {

        try {
            // Unlike rsaEncryptByOrgKey, only test mode chooses between the two embedded keys.
            byte[] decoded = Base64Util.decode(CommonUtils.isTestMode() ?
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApkKLYA0fWIDU+NbQlddAwc8kGNXaZsq7eKTQl7UJ1Dplxh4BNVgk9kzo9/xTqp8mGZYXLS9OIIy7SUbjt/NKOZV3h7lHECuTZZpwH0SnWCmsxvnE5Cs+B5lG8bakU1DgqsbSv/IaakPUMGE/Ba2vDIpB4dmXlu4VcFA9Doa9AfNntAioMnpVi3qaFxj4nELXHGs4gvqX1/j2UF1X4WU73jb1rGZvbn0yN9pWpYoh38JgS3UKbevNdGlaVTtQq7FeG/VTt16yEolx9jkPvA8SWIUXoYj9iFsglo9P5toaa6WFTzYnpp2cMHdFdmY5e/LnVNC8zpnOIgdM3zvKCtVFEQIDAQAB" :
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAilB4ZpBuTlU/tMCZDagKmoBo47KNodnxqByyxk5vCKsOrFRgRJEftqP2GV0LHxou1M3Kwc2mGQWhMDBZHh39jGUwY0HbAgFna8gca/PlYPXtJfSPrHXEflHPm56Ry9kyWPDVsTxXZfK6r6BAkc1Nvi4IkeCHuumlsYdSzQl+OhSctSqWQ8H1NQ91J5NfnHYbgWFR9Pq/0QwLTeN6jzlCDZ1BudqD5jVJOvxoCKKLHG92gfLaVsvnPN0B7bh5e7WP8tTgik0WzZGg+nH7Vyz/kQZITqpdZGh8RGXkvq06l9qR5X7bEVL02SkXI8qPNA4pmyq1PDaH+Lvv/WGEDngUJwIDAQAB");
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decoded);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);
            Cipher cipher1 = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher1.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] cipherContent = cipher1.doFinal(data.getBytes()); // 加密
            return Base64Util.encode(cipherContent); // 编码返回字符串
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static byte[] encrypt(byte[] data, Key key, String transformation) throws Exception {
        Cipher c = Cipher.getInstance(transformation);
        c.init(Cipher.ENCRYPT_MODE, key);
        return c.doFinal(data);
    }

    public static byte[] encryptAes(byte[] data, String pwd) {
        try {
            return encrypt(data, aesKey(pwd.getBytes()), AES_ECB_TRANSFORMATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Four checked exceptions are rethrown as plain Exceptions with Chinese messages and no cause
     * attached; other exceptions, such as NoSuchPaddingException, pass through unchanged.
     */
    private static byte[] rsaEncryptBlock(byte[] data, PublicKey publicKey) throws Exception {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此加密算法");
        } catch (InvalidKeyException e) {
            throw new Exception("加密公钥非法,请检查");
        } catch (IllegalBlockSizeException e) {
            throw new Exception("明文长度非法");
        } catch (BadPaddingException e) {
            throw new Exception("明文数据已损坏");
        }
    }

    /**
     * 用公钥对字节数组进行分段加密
     */
    public static byte[] rsaEncryptChunked(byte[] data, PublicKey publicKey) throws Exception {
        // A null key yields an empty array instead of an exception.
        if (publicKey == null) {
            return new byte[0];
        }

        // 需加密的明文
        byte[] str2Bytes = data;
        // 加密最大长度
        int maxEncryptBlock = 53;
        // 加密块个数 =明文字节数/加密最大长度
        int nBlock = (str2Bytes.length / maxEncryptBlock);
        // 余数
        int nRemainder = (str2Bytes.length % maxEncryptBlock);
        List<Byte> byteList = new ArrayList<>();
        if (nBlock > 0) {
            //加密nBlock块
            for (int offset = 0; offset < nBlock; offset++) {
                byte[] encrypt;
                byte[] tempData = new byte[maxEncryptBlock];
                //拷贝明文块到tempData
                System.arraycopy(str2Bytes, offset * maxEncryptBlock, tempData, 0, maxEncryptBlock);
                encrypt = rsaEncryptBlock(tempData, publicKey);

                for (byte b : encrypt) {
                    byteList.add(b);
                }
            }
            //判断是否有余数
            if (nRemainder > 0) {
                byte[] encrypt;

                // The last partial block gets its own array of exactly nRemainder bytes, so no
                // padding zeros are encrypted.
                byte[] tempData = new byte[nRemainder];
                //拷贝剩余明文到tempData
                System.arraycopy(str2Bytes, nBlock * maxEncryptBlock, tempData, 0, nRemainder);
                encrypt = rsaEncryptBlock(tempData, publicKey);

                for (byte b : encrypt) {
                    byteList.add(b);
                }
            }
        } else {
            // Input shorter than one block, including an empty array, is encrypted in a single
            // call.
            byte[] encrypt;
            encrypt = rsaEncryptBlock(str2Bytes, publicKey);

            for (byte b : encrypt) {
                byteList.add(b);
            }
        }
        // Each encrypted block adds the key's modulus length in bytes, so the output length is the
        // number of cipher calls times that length.
        byte[] outPutByte = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            outPutByte[i] = byteList.get(i);
        }
        return outPutByte;
    }


    /**
     * 读取证书公钥
     */
    public static PublicKey readCertificatePublicKey(FileInputStream fileInputStream) throws Exception {
        CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509");
        // Reads one certificate from the stream; the stream is not closed here and stays the
        // caller's to close.
        X509Certificate x509Certificate = (X509Certificate) certificatefactory.generateCertificate(fileInputStream);
        System.out.println("key=" + x509Certificate.getPublicKey().toString());
        return x509Certificate.getPublicKey();
    }

    //字符串转公钥
    public static PublicKey parsePublicKey(String key) throws Exception {
        // The string must be Base64 of an X.509 SubjectPublicKeyInfo structure holding an RSA key,
        // as the embedded keys in this class are.
        byte[] bytes = Base64Util.decode(key);
        PublicKey publicKey = null;
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
        KeyFactory factory = KeyFactory.getInstance("RSA");

        publicKey = factory.generatePublic(keySpec);
        return publicKey;
    }

    /**
     * Shared by aesKey and both AES wrappers.
     */
    private static final String AES_ALGORITHM = "AES";
    private static final String AES_ECB_TRANSFORMATION = "AES/ECB/PKCS5Padding";


    //生成指定长度的随机字母数字串
    public static String randomString(int length) {
        // java.util.Random, seeded anew on each call; a length of zero or less returns "".
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(36) gives 0..35, which covers each index of the 36-character alphabet below.
            int number = random.nextInt(36);
            sb.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(number));
        }
        return sb.toString();
    }
}
