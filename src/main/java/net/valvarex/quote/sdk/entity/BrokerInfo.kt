/*
 * Copies broker details from DZBrokerInfo: the broker id, its list of seat ids, and short and full
 * names in simplified Chinese, traditional Chinese and English.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZBrokerInfo

/**
 * 经纪商信息
 */
open class BrokerInfo internal constructor(info: DZBrokerInfo) {
    /**
     * 经纪商代码
     */
    val brokerId: Int = info.broker_id

    /**
     * 经纪商对应的经纪id
     */
    val brokerSeats: List<Int> = getSeats(info.broker_seat)

    /**
     * 经纪商的简称简体
     */
    val shortName = info.sname_si

    /**
     * 经纪商的简体
     */
    val name = info.name_si

    /**
     * 经纪商的简称繁体
     */
    val shortTraditionalName = info.sname_tr

    /**
     * 经纪商的繁体
     */
    val traditionalName = info.name_tr

    /**
     * 经纪商的简称英文
     */
    val shortEnglishName = info.sname_en

    /**
     * 经纪商的英文
     */
    val englishName = info.name_en

    /**
     * 返回经纪id列表，没有数据时返回空列表
     */
    private fun getSeats(list: List<Int>?): List<Int> {
        // A null or empty input yields an empty list, and any other input is returned as given.
        if (list.isNullOrEmpty()) return emptyList()
        val seats = ArrayList<Int>()
        for (id in list) seats.add(id)
        return list
    }

    override fun toString(): String {
        return "BrokerInfo[$brokerId, $shortName, $name, $shortTraditionalName, $traditionalName, $shortEnglishName, $englishName, $brokerSeats]"
    }
}
