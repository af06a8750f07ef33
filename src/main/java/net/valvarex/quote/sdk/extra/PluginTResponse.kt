/*
 * Adds a mutable dataList in which typed subclasses collect parsed rows.
 */
package net.valvarex.quote.sdk.extra

abstract class PluginTResponse<E> : PluginResponse() {

    /**
     * 装载数据的列表
     */
    val dataList: MutableList<E> = mutableListOf()

}
