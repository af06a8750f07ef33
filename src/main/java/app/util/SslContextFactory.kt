/*
 * Builds TLS SSLContext objects from a certificate or keystore stream, and encrypts a value to
 * Base64 using keys taken from a Base64 string. createSslContext only fixes the protocol to
 * TLSv1.2 and forwards to buildSslContext. buildSslContext gets the keystore password from
 * derivePassword, loads the keystore, and uses it as both the key source and the trust source.
 * encrypt and derivePassword split their keys the same way, taking the first and last 16
 * characters of the decoded string. Both context builders catch any exception, print it and return
 * null.
 */
package app.util

import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

class SslContextFactory {

    companion object {

        /**
         * 以 randomString1 解码结果首尾各 16 位作为密钥加密 value，并转为 Base64
         */
        fun encrypt(value: String, randomString1: String): String {
            val rsSrc = CryptoUtil.decodeBase64(randomString1)
            // The decoded string needs at least 16 characters or substring throws. With fewer than
            // 32 characters, key1 and key2 overlap.
            val key1 = rsSrc.substring(0, 16)
            val key2 = rsSrc.substring(rsSrc.length - 16)
            return CryptoUtil.encodeBase64(CryptoUtil.encryptAes(value, key1, key2))
        }

        /**
         * 创建信任上下文（用于验证对方数字证书）
         */
        fun createTrustContext(certStream: InputStream?): SSLContext? {
            return try {
                val certificateFactory = CertificateFactory.getInstance("X.509")
                // Starts an empty in-memory keystore via load(null) that holds only this one
                // certificate, with the keystore object's hash code as its alias.
                val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
                    load(null)
                    setCertificateEntry(this.hashCode().toString(), certificateFactory.generateCertificate(certStream))
                }

                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                trustManagerFactory.init(keyStore)
                val sslContext = SSLContext.getInstance("TLS")
                // Passing no key managers means this context can verify the peer but presents no
                // certificate of its own.
                sslContext.init(null, trustManagerFactory.trustManagers, SecureRandom())
                sslContext
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {
                // The finally block closes the caller's stream on both success and failure, so the
                // caller cannot reuse it afterwards.
                if (certStream != null) {
                    try {
                        certStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * 创建SSL上下文
         * @param keyStoreType 默认创建 PKCS12
         * @param stream 密钥库输入流
         * @param randomStr 其解码结果首尾各 16 位用作密钥
         * @param randomStr2 派生密钥库密码所用的字符串
         */
        fun createSslContext(keyStoreType: String = "PKCS12",
                             stream: InputStream?,
                             randomStr: String,
                             randomStr2: String,
                             passwordLength: Int = 8
        ): SSLContext? =
                buildSslContext(keyStoreType, stream, randomStr, randomStr2, "TLSv1.2", passwordLength)

        /**
         * 加载密钥库，并以其同时作为密钥与信任来源创建 SSL 上下文
         */
        fun buildSslContext(keyStoreType: String = "PKCS12",
                            stream: InputStream?,
                            randomStr: String,
                            randomStr2: String,
                            protocol: String = "TLSv1.2",
                            passwordLength: Int = 8
        ): SSLContext? = try {
            val keyStore = KeyStore.getInstance(keyStoreType)
            val password = derivePassword(randomStr, randomStr2, passwordLength)
            // The same derived password unlocks the keystore here and its private keys in the
            // KeyManagerFactory below, so both must share one password.
            keyStore.load(stream, password)

            val algorithm = KeyManagerFactory.getDefaultAlgorithm()
            val keyManagerFactory = KeyManagerFactory.getInstance(algorithm).apply {
                init(keyStore, password)
            }
            val keyManagers = keyManagerFactory.keyManagers
            // Trust anchors come from this same keystore, not from the JVM's default truststore.
            val trustManagerFactory = TrustManagerFactory.getInstance(algorithm).apply {
                init(keyStore)
            }
            val trustManagers = trustManagerFactory.trustManagers
            val sslContext = SSLContext.getInstance(protocol).apply {
                // A null SecureRandom lets the provider pick its default randomness source.
                init(keyManagers, trustManagers, null)
            }
            sslContext
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        /**
         * 派生密钥库密码，最多取前 passwordLength 位
         */
        private fun derivePassword(saltStr: String,
                                   config: String,
                                   passwordLength: Int = 8
        ): CharArray {
            val rsSrc = CryptoUtil.decodeBase64(saltStr)
            val key1 = rsSrc.substring(0, 16)
            val key2 = rsSrc.substring(rsSrc.length - 16)
            val pwd = CryptoUtil.deriveKey(CryptoUtil.decodeBase64(config), key1, key2)
            // For example, with passwordLength 8 a 12-character derived key gives its first 8
            // characters, and a 5-character key is returned whole.
            return if (pwd.length >= passwordLength)
                pwd.substring(0, passwordLength).toCharArray() else
                pwd.toCharArray()
        }
    }
}
