/*
 * Builds Retrofit services on OkHttp clients, configured from a passed HttpServiceConfig or from
 * the global HttpConfig values. Each client gets one interceptor that adds the configured headers
 * and Accept-Language, can log traffic, and replaces the body with DecryptUtils output when the
 * response header named by encKey reads true. The decryption uses a parameter pair stored for the
 * config name. Those pairs live in decParamMap: create and createRetrofit(url) seed them and
 * updateDecParams overwrites them. The interceptor looks a pair up on every response, so an update
 * also reaches clients that are already built.
 */
package net.valvarex.http

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import log.Print
import net.valvarex.http.entity.DzSSLConfig
import net.valvarex.http.entity.HttpServiceConfig
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import util.DecryptUtils
import app.util.SslContextFactory
import java.nio.charset.Charset
import java.security.cert.X509Certificate
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

object DZHttpBuilder {
    /**
     * Map key shared by every config whose name is empty.
     */
    const val COMMON_KEY = "http_key"

    /**
     * The map is synchronized because interceptor lookups can run on OkHttp call threads while
     * updateDecParams writes from another thread.
     */
    @JvmField
    val decParamMap: MutableMap<String, Pair<String, String>> =
        Collections.synchronizedMap(mutableMapOf<String, Pair<String, String>>())

    /**
     * Reads the global HttpConfig settings at call time, together with the given name and URL;
     * every caller here passes an empty name.
     */
    private fun getDefaultConfig(name: String, baseUrl: String): HttpServiceConfig {
        return HttpServiceConfig(
            name = name,
            connectTimeOut = HttpConfig.connectTimeOut,
            readTimeOut = HttpConfig.readTimeOut,
            writeTimeOut = HttpConfig.writeTimeOut,
            baseUrl = baseUrl,
            isLog = HttpConfig.isLog,
            headerMap = HttpConfig.headerMap,
            language = HttpConfig.language,
            isEncEnable = HttpConfig.isEncEnable,
            encKey = HttpConfig.encKey,
            ssl = HttpConfig.ssl
        )
    }

    /**
     * Every unnamed config, including every default built here, shares the single COMMON_KEY entry
     * in decParamMap.
     */
    private fun getKey(key: String) = if (key == "") COMMON_KEY else key

    /**
     * Uses the config's SSLContext and falls back to the global HttpConfig.ssl; when both are
     * null, the thrown exception is wrapped again by the catch below.
     */
    private fun getSSLSocketFactory(config: HttpServiceConfig? = null): SSLSocketFactory {
        try {
            val isLog: Boolean = (config?.isLog ?: HttpConfig.isLog)

            val sslContext = config?.ssl ?: HttpConfig.ssl
            if (sslContext == null) {
                throw RuntimeException("外部没有设置SSLContext实例！")
            } else {
                if (isLog) {
                    Log.d("SSL", "使用外部设置SSLContext实例！")
                }
                return sslContext.socketFactory
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    /**
     * Logs the request line, each header and the body, then the free text s; a null argument is
     * skipped.
     */
    private fun printLog(request: Request? = null, s: String? = null) {
        if (request != null) {
            Log.d(
                "intercept",
                "${request.method} Request:${request.url}"
            )

            request.headers.forEach {
                Log.d("intercept", "${it.first}:${it.second}")
            }

            request.body?.let { body ->
                if (request.method == "POST") {
                    body.contentType()
                        ?.let { if (!it.toString().contains("form-data")) it else null }
                        ?.let {
                            val sb = StringBuilder()
                            if (body is FormBody) {
                                val size = body.size
                                for (i in 0 until size) {
                                    sb.append(
                                        body.name(i)
                                                + "="
                                                + body.value(i)
                                    )
                                }
                            } else {
                                val buffer = Buffer()
                                body.writeTo(buffer)
                                sb.append(buffer.readString(Charset.forName("utf-8")))
                            }

                            Log.d("intercept", "$sb")
                        }
                } else {
                    Log.d("intercept", body.toString())
                }
            }
        }

        if (s != null) {
            Log.d("intercept", s)
        }
    }

    /**
     * Uses the global base URL and default settings under the COMMON_KEY entry.
     */
    fun <T> create(serviceClass: Class<T>): T {
        val defaultConfig = getDefaultConfig("", HttpConfig.baseUrl)
        return create(serviceClass, defaultConfig)
    }

    fun <T> create(serviceClass: Class<T>, config: HttpServiceConfig? = null): T {
        val config = config ?: getDefaultConfig("", HttpConfig.baseUrl)
        val baseUrl = config.baseUrl
        val key = getKey(config.name)
        // Seeds an empty pair only when the key is absent, so parameters already set by
        // updateDecParams survive the creation of another service.
        decParamMap.run {
            if (!containsKey(key)) {
                put(key, Pair("", ""))
            }
        }

        return createRetrofit(baseUrl, config).create(serviceClass)
    }

    /**
     * Seeds decParamMap the same way as create, for a raw Retrofit on an arbitrary base URL with
     * default settings.
     */
    fun createRetrofit(url: String): Retrofit {
        val defaultConfig = getDefaultConfig("", url)
        val key = getKey(defaultConfig.name)
        decParamMap.run {
            if (!containsKey(key)) {
                put(key, Pair("", ""))
            }
        }
        return createRetrofit(url, defaultConfig)
    }

    fun updateDecParams(name: String, paramsPair: Pair<String, String>) {
        val key = getKey(name)
        if (HttpConfig.isLog) {
            // Only the key is logged; both parameter values are masked.
            Print.debugLogger.error("updateDecParams", "key=${key}, 1=***, 2=***")
        }
        // Later responses on any client built under this name read the new pair, because the
        // interceptor looks it up each time.
        decParamMap[key] = paramsPair
    }

    fun createRetrofit(url: String, config: HttpServiceConfig): Retrofit {
        val key = getKey(config.name)
        val log = config.isLog
        val customLog = HttpConfig.isCustomLog
        //拦截器的作用是打印出请求数据和返回数据
        val logInterceptor = HttpLoggingInterceptor()

        // The level is BODY only when logging is on and custom logging is off, so the built-in
        // logger and printLog never both dump bodies.
        logInterceptor.setLevel(
            if (log && !customLog) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        )

        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(config.connectTimeOut, TimeUnit.SECONDS)
            .readTimeout(config.readTimeOut, TimeUnit.SECONDS)
            .writeTimeout(config.writeTimeOut, TimeUnit.SECONDS)
            .addInterceptor(object : Interceptor {
                // Added before logInterceptor, so the logging interceptor sees the request with
                // the added headers and the response before any decryption here.
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    val url = request.url.toString()

                    var logPrint = true

                    // A URL containing any HttpConfig.filterReq fragment turns off this
                    // interceptor's logging; the check runs only when config.isLog is on.
                    if (log) {
                        if (!HttpConfig.filterReq.isEmpty()) {
                            HttpConfig.filterReq.forEach {
                                if (url.contains(it)) {
                                    logPrint = false
                                }
                            }
                        }
                    }

                    val builder = request.newBuilder()
                    val headerMap = config.headerMap

                    if (headerMap.isNotEmpty()) {
                        // addHeader appends, so existing values with the same name stay alongside
                        // the new ones; a null map value is sent as an empty header.
                        for (it in headerMap.keys) {
                            builder.addHeader(it, headerMap[it] ?: "")
                        }
                    }

                    builder.addHeader("Accept-Language", config.language)

                    val requestNew = builder.build()

                    val proceed = chain.proceed(requestNew)

                    // Printed after proceed, so the logged request is the one that was sent; this
                    // path depends on customLog and the filter, not on config.isLog.
                    if (customLog && logPrint) {
                        printLog(requestNew)
                    }

                    val decEnable = proceed.header(config.encKey)
                    // Decryption runs only when the header named by encKey parses as true,
                    // ignoring case. A missing header counts as false, and values such as "1" or
                    // "yes" also skip it.
                    if ((decEnable ?: "false").toBoolean()) {
                        val encContentType = proceed.body?.contentType()
                        // string() consumes the body, so every path below returns a response with
                        // a rebuilt body; a null body is treated as an empty string.
                        val string = proceed.body?.string() ?: ""

                        // This is null when no entry was seeded for the key, for example when
                        // createRetrofit(url, config) is called directly; both parameters then
                        // fall back to empty strings.
                        val decKey = decParamMap[key]

                        if (log && logPrint) {
                            printLog(s = "res=$string, map_key=${key}, p1=${decKey?.first?.let { "***" }}, p2=${decKey?.second?.let { "***" }}")
                        }

                        val result = DecryptUtils.decrypt(
                            string,
                            decKey?.first ?: "",
                            decKey?.second ?: ""
                        )

                        // When the result is null, the raw text is passed through unchanged and
                        // wrapped again with its original content type.
                        if (result == null) {
                            if (log && logPrint) {
                                printLog(s = "result=$result, p1=${decKey?.first?.let { "***" }}, p2=${decKey?.second?.let { "***" }}")
                            }
                            return proceed.newBuilder()
                                .body(string.toResponseBody(encContentType))
                                .build()
                        }

                        // Drops everything after the last closing brace. For example, a
                        // 9-character result with "}" at index 6 gives end 7 and keeps 7
                        // characters. With no brace, end is 0 and the body becomes empty.
                        val end = result.lastIndexOf("}") + 1
                        var realResult = if (end < result.length) {
                            result.substring(0, end)
                        } else result

                        if (log && logPrint) {
                            printLog(s = realResult)
                        }

                        //重新构建响应体
                        val body: ResponseBody =
                            realResult.toResponseBody("application/json; charset=UTF-8".toMediaTypeOrNull())

                        // Keeps the original status and headers, including the encKey header, and
                        // swaps only the body, which is always typed as UTF-8 JSON whatever the
                        // original type was.
                        val new = proceed.newBuilder().body(body).build()

                        return new
                    } else {
                        // With custom logging, the plain body is read in order to print it, so it
                        // must be rebuilt from the same text and content type.
                        if (log && logPrint && customLog) {
                            val contentType = proceed.body?.contentType()
                            val s = proceed.body?.string() ?: ""
                            printLog(s = s)
                            val body: ResponseBody = s.toResponseBody(contentType)

                            val new = proceed.newBuilder()
                                .body(body)
                                .build()

                            return new
                        }
                    }

                    // Otherwise the response passes through with its body unread.
                    return proceed
                }
            })
            .addInterceptor(logInterceptor)

        // Pairs the configured socket factory with the trust manager below; when no SSLContext
        // exists, the exception is logged and OkHttp keeps its default TLS setup.
        try {
            //添加隐式信任证书，如果外部设置，使用外部的
            clientBuilder.sslSocketFactory(
                getSSLSocketFactory(config),
                object : X509TrustManager {

                    @SuppressLint("TrustAllX509TrustManager")
                    override fun checkClientTrusted(
                        chain: Array<X509Certificate>,
                        authType: String
                    ) {
                    }

                    @SuppressLint("TrustAllX509TrustManager")
                    override fun checkServerTrusted(
                        chain: Array<X509Certificate>,
                        authType: String
                    ) {
                    }

                    override fun getAcceptedIssuers(): Array<X509Certificate> {
                        return arrayOf()
                    }
                })
        } catch (e: Exception) {
            Log.e("HttpBuilder", "内部不设置SSLSocketFactory[" + e.message + "]")
        }

        // A URL that cannot be parsed makes the !! throw NullPointerException, and Retrofit also
        // rejects a base URL whose path does not end in "/".
        return Retrofit.Builder()
            .baseUrl(url.toHttpUrlOrNull()!!)
            .client(clientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Loads pfxName from the app assets. "CER" builds a trust-only context, and "PKCS12" builds a
     * TLS context from rs1, rs2 and sslParamLen. An empty pfxName, any other keyStoreType or any
     * exception returns null, and use closes the stream in every case.
     */
    fun DzSSLConfig.getSSLContext(context: Context): SSLContext? {
        var sslContext: SSLContext? = null
        if (!TextUtils.isEmpty(pfxName)) {
            try {
                context.assets.open(pfxName).use { inputStream ->
                    if (keyStoreType == "CER") {
                        sslContext = SslContextFactory.createTrustContext(inputStream)
                    } else if (keyStoreType == "PKCS12") {
                        sslContext = SslContextFactory.buildSslContext(
                            keyStoreType,
                            inputStream,
                            rs1,
                            rs2,
                            "TLS",
                            sslParamLen
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return sslContext
    }
}
