/*
 * Routes a DZResponse to an Updatable: code 0 with items runs a next step, code 0 without items
 * reports an empty list, anything else an error.
 */
package net.valvarex.quote.sdk

import android.util.Log
import dz.app.quote.DZResponse

class ResponseTransfer(val tag: String? = "ResponseTransfer", val url: String? = "") {

    /**
     * For example, code 0 with three items calls create three times and passes the new list with
     * the response code and message.
     */
    fun <S, T>doReceive(response: DZResponse?, list: List<S>?, updatable: Updatable<T>?, create: (S) -> T) {
        this.doResponse(response, list, updatable) { ls, resp ->
            val cache = ArrayList<T>()
            for (item in ls) {
                cache.add(create(item))
            }
            updatable?.onUpdateDataList(cache, resp.code, resp.message)
        }
    }

    /**
     * A null response gives error code -221216; an exception thrown here, including from nextStep
     * or the updatable, gives the same code with the exception text.
     */
    fun <S, T>doResponse(response: DZResponse?, list: List<S>?, updatable: Updatable<T>?, nextStep: (List<S>, DZResponse) -> Unit) {
        try {
            Log.e("新行情库>>", "ThreadName[${Thread.currentThread().name}]，resp=${this@ResponseTransfer.tag}")
            if (response != null) {
                val code = response.code
                if (code == 0) {
                    if (list.isNullOrEmpty()) {
                        updatable?.onUpdateEmptyList(response.message)
                    }
                    else {
                        nextStep(list, response)
                    }
                }
                else {
                    updatable?.onUpdateError(code, response.message)
                }
            }
            else {
                updatable?.onUpdateError(-221216, "Error")
            }
        } catch (e: Exception) {
            Log.e("新行情库>>", "行情请求[${this@ResponseTransfer.tag}]回包异常>>$e", e)
            updatable?.onUpdateError(-221216, e.toString())
        }
    }
}
