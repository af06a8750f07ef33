/*
 * Base for plugin replies. parseBaseData fills the shared status fields from top-level reply keys,
 * and the payload is read from "Data". reqType just exposes sf.
 */
package net.valvarex.quote.sdk.extra

import android.util.Log
import dz.app.quote.DZResponse
import org.json.JSONObject

abstract class PluginResponse : DZResponse() {

    /**
     * 服务器发过来的reqType
     */
    val reqType: Int
        get() = sf


    final override fun getBodyKey(): String {
        return "Data"
    }

    override fun parseBaseData(response: JSONObject?) {
        // A null response gives NONE_STATUS. A present response without Status gives optInt's
        // default of 0, which equals SUCCESS.
        code = response?.optInt("Status") ?: NONE_STATUS
        message = response?.optString("Msg")
        sf = response?.optInt("ReqType") ?: UnknownReq
        session = response?.optString("ServerTime")
        // session and serverTime are both taken from ServerTime.
        serverTime = response?.optString("ServerTime") ?: ""
        // mf is fixed rather than read, matching PluginRequest.getMf.
        mf = 0x0400
        // reqid is kept as a string and becomes "0" when the response or ReqID is missing.
        reqid = (response?.optInt("ReqID") ?: 0).toString()
        Log.d("插件", "$code, $message, $mf, $sf, $reqid")

    }

    companion object {
        /**
         * 没有返回状态
         */
        const val NONE_STATUS = -10000

        /**
         * 未知的请求类型
         */
        const val UnknownReq = -10001

        /**
         * 成功
         */
        const val SUCCESS = 0

        /**
         * 没有数据
         */
        const val EMPTY = 0x7e2
        /**
         * 异常
         */
        const val ERROR  = -EMPTY
    }

    /**
     * 服务器时间
     */
    open var serverTime: String = ""
}
