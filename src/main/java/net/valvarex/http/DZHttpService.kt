/*
 * Wraps Retrofit calls that return Result in one error-handling flow, in a suspend form that runs
 * a lambda and a blocking form that executes a Call. Both forms ask the callback whether the
 * response code must be intercepted; if so, they send the ApiRequest it returns with
 * isErrorIntercept true, so that request is not intercepted again, and repeat the original call
 * when it succeeds. onOfflineEvent then receives the final code, and any thrown exception becomes
 * a Result whose code comes from getErrorCode. Tokens and the key live in the companion and are
 * shared by all instances, while requestImp belongs to each instance.
 */
package net.valvarex.http

import android.text.TextUtils
import android.util.Log
import util.CryptoUtils
import util.JsonUtils
import com.google.gson.JsonIOException
import java.io.IOException
import java.net.ConnectException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import net.valvarex.http.callback.DZServiceCallback
import net.valvarex.http.entity.ApiRequest
import net.valvarex.http.entity.Result
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call

// suspend调用
open class DZHttpService(@JvmField val callback: DZServiceCallback? = null) {
    /**
     * Shared by every instance of this class and its subclasses, so a token or key set through one
     * service is seen by all of them.
     */
    companion object {
        //当前应用全局token
        const val TYPE_TOKEN = "TOKEN"
        const val EMPTY = 2018
        const val ERROR = -2018

        // api error info
        const val SUCCESS = 0
        const val ERR_RESPONSE = -1

        /**
         * 请求的url为空
         */
        const val ERR_BAD_URL = -102021

        /**
         * 网络无连接,请检查网络设置
         */
        const val ERR_NO_CONNECTION = -102022

        /**
         * 请求超时
         */
        const val ERR_TIMEOUT = -102023

        /**
         * 解析异常，请与管理员联系
         */
        const val ERR_PARSE = -102024

        /**
         * 授权失败，请与管理员联系
         */
        const val ERR_AUTH_FAILURE = -102025

        /**
         * 服务器异常，请与管理员联系
         */
        const val ERR_SERVER = -102026

        /**
         * 解析异常
         */
        const val ERR_PARSE_EXCEPTION = -102027

        /**
         * 网络异常
         */
        const val ERR_SOCKET = -102028
        const val ERR_PARAMS = -102029

        /**
         * 协程请求被取消
         */
        const val ERR_COROUTINES_CANCEL = -102030
        /**
         * The private setter leaves updateToken as the only way outside code can change this
         * value.
         */
        var token = ""
            private set

        var sToken = ""
            private set
        /**
         * Holds the 16-character first part and the remainder together; encrypt only splits it
         * when it is longer than 16 characters.
         */
        private var sKey = ""

        /**
         * 更新请求系列的全局token
         */
        fun updateToken(t: String) {
            token = t
        }
    }

    /**
     * Mutable state shared by sendRequest, sendRequestSync and handleInterceptResult. Each send
     * that passes a request replaces it with a copy, and a send with null reuses whatever it
     * holds.
     */
    @JvmField
    var requestImp = ApiRequest("", "")

    /**
     * Passed to DZHttpBuilder.updateDecParams as the name under which the decryption parameters
     * are stored.
     */
    open fun getServiceConfigName() = ""
    /**
     * Hook that subclasses can override; it is called after every intercept request with the type
     * of requestImp, which that request has just replaced.
     */
    open fun handleInterceptResult(reqType: String, result: Result<Any>) {}
    /**
     * 拦截处理:从【前置拦截接口】检查B中逻辑代码的标志，如果拦截到【需要】的标记，则往A服务器发送拦截业务 --> 如果isSuccessful则重发B请求返回reqB信息；如果isFailed则直接返回失败信息
     */
    // 协程调用需要函数体内部执行且抛出异常
    suspend fun <T> handleRequest(
        req: String = "",
        isErrorIntercept: Boolean = false,
        action: suspend () -> Result<T>,
    ): Result<T> {
        if (HttpConfig.isLog)
            Log.e("Uniform", "handleRequest Thread>>" + Thread.currentThread().name + "/ req=" + req)
        try {
            var result = action()
            var code = result.code
            // Null unless a callback exists and treats this code as an intercept. Otherwise it
            // holds the callback's onInterceptEvent result, whose data should be the ApiRequest to
            // send.
            val list = callback?.let {
                if (it.isInterceptResponse(code)) {
                    return@let it.onInterceptEvent(code)
                }
                return@let null
            }
            // 拦截
            if (list != null && !isErrorIntercept) {
                // The safe cast yields null for any other data, in which case sendRequest reuses
                // the current requestImp.
                val rs = sendRequest(list.data as? ApiRequest, true)
                handleInterceptResult(requestImp.type, rs)
                // 拦截处理后执行成功且有新数据代码返回，则采用新数据代码进行再次调用获得结果Result
                if (rs.isSuccessful) {
                    // Runs the action again after a successful intercept. The code given to
                    // onOfflineEvent below is the new response's code.
                    result = action()
                    code = result.code
                }
            }
            // 执行回调代码后的拦截处理
            if (!isErrorIntercept) callback?.let { it.onOfflineEvent(code, result.message) }

            return result
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Result<T>().apply {
                // The error code is chosen first, so the callback can give a message for it; the
                // exception's own message is used when there is no callback or it returns null.
                code = getErrorCode(ex).also {
                    message = callback?.getErrorMsg(it) ?: ex.message
                }
            }
        }
    }

    /**
     * 同步调用
     */
    fun <T> handleRequest(tag: String = "", call: Call<Result<T>>): Result<T> {
        return handleRequest(tag, false, call)
    }

    /**
     * 根据不同响应码进行不同处理逻辑（并返回Result结构体）
     * @param tag 业务代号
     * 【已执行拦截过的不再进行拦截】
     */
    fun <T> handleRequest(tag: String = "", isErrorIntercept: Boolean = false, call: Call<Result<T>>): Result<T> {
        if (HttpConfig.isLog)
            Log.e("Uniform", "handleRequest Thread>>" + Thread.currentThread().name + "/ req=" + tag)
        try {
            val res = call.execute()
            val result = Result<T>().apply {
                // A null body, such as from an error response, leaves the fields of a new Result
                // at their defaults.
                res.body()?.let {
                    code = it.code; message = it.message; data = it.data
                }
            }
            val code = result.code
            // 拦截响应处理
            val list = callback?.let {
                if (it.isInterceptResponse(code)) {
                    return@let it.onInterceptEvent(code)
                }
                return@let null
            }
            // 拦截 --> 再次拦截请求 --> 拦截反馈结果进行数据处理 --> 再次调用接口成功则更新数据内容
            if (list != null && !isErrorIntercept) {
                // 拦截发送
                val rs = sendRequestSync(list.data as? ApiRequest, true)
                handleInterceptResult(requestImp.type, rs)
                // 拦截处理后执行成功且有新数据代码返回，则采用新数据代码进行再次调用获得结果Result
                if (rs.isSuccessful) {
                    // Call只能执行一次，重发时使用其副本
                    call.clone().execute().body()?.let {
                        result.code = it.code
                        result.message = it.message
                        result.data = it.data
                    }
                }
            }
            // 有拦截回调处理则 不执行空数据回调
            if (!isErrorIntercept) callback?.let { it.onOfflineEvent(result.code, result.message) }
            return result
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Result<T>().apply {
                code = getErrorCode(ex)
                message = callback?.getErrorMsg(code) ?: ex.message
            }
        }
    }


    //传递全局token
    fun getTokenAsParam(): String {
        // Falls back to the callback's saved token while updateToken has not yet set one.
        return if (token == "") {
            callback?.getSaveToken() ?: ""
        } else token
    }

    /**
     * 加密
     */
    fun String.encrypt(): String {
        // Needs encryption turned on, an encryption token, and a key longer than 16 characters.
        // The first 16 characters and the rest go to CryptoUtils as separate arguments; in any
        // other case the text is returned unchanged.
        if (HttpConfig.isEncEnable && sKey.length > 16 && !TextUtils.isEmpty(sToken))
            return CryptoUtils.encrypt(this, sKey.substring(0, 16), sKey.substring(16))
        return this
    }

    /**
     * 根据传入的request请求，发送请求
     * 注意OkHttp请求设置规范，这里必须设置JSON应为{}或则[]格式
     */
    suspend fun sendRequest(req: ApiRequest? = null, isErrorIntercept: Boolean = false): Result<Any> {
        //粘贴保存json--请求体
        if (req != null) requestImp = req.copy()
        val api = DZBaseApi.Companion.getInstance()
        // An empty body is sent as an empty JSON object, {}.
        val reqBody = (
            if (requestImp.body == "") JSONObject().toString() else requestImp.body
        ).toRequestBody("application/json".toMediaTypeOrNull())
        return handleRequest(isErrorIntercept = isErrorIntercept) {
            // The lambda reads requestImp only when handleRequest runs it, and again on a repeat
            // after an intercept.
            if (requestImp.isPost) api.postApi(requestImp.url, requestImp.headers, reqBody)!!
            else api.getApi(requestImp.url, requestImp.headers, reqBody)!!
        }
    }

    fun sendRequestSync(req: ApiRequest? = null, isErrorIntercept: Boolean = false): Result<Any> {
        if (req != null) requestImp = req.copy()
        // Builds a blocking Call interface here, unlike the suspend API instance used by
        // sendRequest.
        val api = DZHttpBuilder.create(DZBaseApi2::class.java)
        val reqBody = (
            if (requestImp.body == "") JSONObject().toString() else requestImp.body
        ).toRequestBody("application/json".toMediaTypeOrNull())
        val call = if (requestImp.isPost)
            api.postApi(requestImp.url, requestImp.headers, reqBody)
        else api.getApi(requestImp.url, requestImp.headers, reqBody)
        return handleRequest(isErrorIntercept = isErrorIntercept, call = call)
    }

    /**
     * 保存加密token和密钥，并同步更新解密参数
     */
    fun setEncParams(token: String, key: String) {
        sToken = token
        sKey = key
        // The key must be at least 16 characters long, or substring throws. The same split as in
        // encrypt is passed on for decryption.
        DZHttpBuilder.updateDecParams(
            getServiceConfigName(),
            Pair(key.substring(0, 16), key.substring(16))
        )
    }

    fun isEncTokenEnable() = !TextUtils.isEmpty(sToken)

    /**
     * SHA256摘要（小写十六进制），失败时返回原字符串
     */
    fun String.inSHA256(): String {
        // "%02x" writes each byte as two lowercase hex digits, with a negative byte taken as
        // unsigned (-1 gives "ff"). If digest returns null, the original string is returned.
        return CryptoUtils.digest(this)?.joinToString("") { "%02x".format(it) } ?: this
    }

    /**
     * map转JSONObject/JSONArray方法，可判断Any的具体内容样式
     */
    fun map2JSONObject(data: Any): JSONObject {
        return try {
            // Any value that is not a Map gives an empty object.
            if (data is Map<*, *>) JSONObject(data) else JSONObject()
        } catch (e: Exception) {
            e.printStackTrace()
            JSONObject()
        }
    }

    fun map2JSONArray(data: Any): JSONArray {
        val jsonArray = JSONArray()
        try {
            // A List gives one JSONObject for each element that is a Map, and other elements are
            // skipped. A single Map gives a one-element array, and any other value gives an empty
            // array.
            when (data) {
                is List<*> -> {
                    val list = when (data) {
                        is List<*> -> data
                        else -> null
                    }
                    list?.forEach {
                        if (it is Map<*, *>) jsonArray.put(JSONObject(it))
                    }
                }
                is Map<*, *> -> {
                    jsonArray.put(JSONObject(data))
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonArray
    }

    fun <T> handleRequest(
        tag: String = "",
        isErrorIntercept: Boolean = false,
        targetClass: Class<T>,
        call: Call<Result<Any>>,
    ): Result<List<T>> {
        // An unsuccessful result or null data gives an empty list. Otherwise the data goes through
        // map2JSONArray and JsonUtils into objects of targetClass.
        return handleRequest(tag, isErrorIntercept, call).let {
            val list =
                if (!it.isSuccessful || it.data == null) emptyList() else JsonUtils.jsonArrayToList(
                    map2JSONArray(it.data!!),
                    targetClass
                )
            Result<List<T>>().apply {
                code = it.code
                // The callback's message for the code replaces the server message whenever it
                // returns non-null, even on success.
                message = callback?.getErrorMsg(it.code) ?: it.message
                data = list
            }
        }
    }


    fun toRequestBody(body: String): RequestBody {
        return body.toRequestBody("application/json".toMediaTypeOrNull())
    }

    //解析错误分类，对不同错误返回不同码，然后在收到错误码的回调方法中，自主处理
    private fun getErrorCode(e: Exception): Int {
        // Order matters because SocketTimeoutException, MalformedURLException and ConnectException
        // are all subclasses of IOException. A SocketTimeoutException therefore maps to
        // ERR_TIMEOUT, not ERR_RESPONSE, and only other IOExceptions reach ERR_RESPONSE.
        return when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                ERR_TIMEOUT
            }

            is MalformedURLException -> {
                ERR_BAD_URL
            }

            is JsonIOException -> {
                ERR_PARSE
            }

            is CancellationException  -> {
                // Kotlin's coroutine CancellationException is this same class, so a cancelled
                // coroutine maps here.
                ERR_COROUTINES_CANCEL
            }

            is ConnectException -> {
                ERR_NO_CONNECTION
            }

            is IOException -> {
                ERR_RESPONSE
            }

            else -> {
                ERR_SERVER
            }
        }
    }
}
