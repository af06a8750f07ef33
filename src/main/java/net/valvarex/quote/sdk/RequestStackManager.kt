/*
 * Holds requests made before the permission check, one per key, each with a main-thread timer that
 * drops it on expiry. pops sends each held request through the bound client in insertion order,
 * then empties the map and cancels all timers; push, pops and the expiry callback share the
 * manager's lock.
 */
package net.valvarex.quote.sdk

import android.os.Handler
import android.os.Looper
import log.Print

/**
 * 请求栈管理类
 * 行情库在没有进行权限校验之前，请求将会被缓存起来
 * 等待权限验证成功后，才发出去
 */
object RequestStackManager: ClientBinder {

    private var client: ClientBridgeListener? = null

    private val stackMap = LinkedHashMap<String, RequestStackInfo>()

    // 主线程
    private val handler = Handler(Looper.getMainLooper())

    // 超时时间
    private var timeout = 30_000L

    override fun bindClient(client: ClientBridgeListener?) {
        this.client = client
    }

    /**
     * Does nothing when no client is bound or the entry is missing, and pops still clears the map,
     * so those requests are discarded.
     */
    private fun pop(client: ClientBridgeListener?, info: RequestStackInfo?) {
        if (client != null && info != null) {
            info.requestBy { req, resp ->
                client.request(req, resp)
                Print.debugLogger.error("Stack", "请求重试，key=${info.key}")
            }
        }
    }

    /**
     * 发出所有请求
     */
    @Synchronized
    fun pops() {
        // 通知所有请求，发出请求数据
        for (key in stackMap.keys) {
            this.pop(client, stackMap[key])
        }
        this.stackMap.clear()
        this.handler.removeCallbacksAndMessages(null)
        Print.debugLogger.error("Stack", "发出所有请求")
    }

    @Synchronized
    fun push(info: RequestStackInfo) {
        val key = info.key
        // A newer request with the same key replaces the older one, whose timer is cancelled so it
        // cannot remove the new entry.
        val last = stackMap[key]
        if (last != null) {
            // 取消掉上一个缓存
            this.handler.removeCallbacks(last)
            stackMap.remove(key)
            Print.debugLogger.error("Stack", "删除上一个缓存，key=${key}")
        }

        stackMap.put(key, info)
        // Runs on timeout through RequestStackInfo.run and removes the entry by key.
        info.releaseCallback = object : Callback<String> {
            override fun callback(key: String?, code: Int, msg: String?) {
                Print.debugLogger.error("Stack", "请求超时，key=${key}")
                if (key != null) {
                    synchronized(this@RequestStackManager) { this@RequestStackManager.stackMap.remove(key) }
                }
            }
        }
        Print.debugLogger.error("Stack", "请求缓存，key=${info.key}")

        // 开始计时
        this.handler.postDelayed(info, timeout)
    }

    fun setTimeout(value: Long) {
        // Values under 1000 ms are rejected; the new value applies only to later pushes.
        if (value < 1000) {
            throw IllegalArgumentException("超时时间不能小于1秒")
        }
        this.timeout = value
    }
}
