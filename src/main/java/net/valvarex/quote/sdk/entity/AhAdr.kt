/*
 * Turns a DZQueryAhAdr reply into a request type plus up to three AhAdrInfo views, one per linked
 * market (A share, H share, ADR). The request type comes from the reply's reqType string: "a",
 * "hk" or "adr" map to HS, HK or ADR, and any other value gives UNKNOWN. That type says which of
 * hsInfo, hkInfo or adrInfo describes the requested security. Each info is null when the reply has
 * no block for that market.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZQueryAhAdr

/**
 * 返回A股H股对照的详细数据
 * A股/H股/ADR指的是对应的商品，请求的商品所属市场不同的话，对应的数据结构是不一样的
 */
class AhAdr internal constructor(adr: DZQueryAhAdr) {

    /**
     * 请求类型，该类型决定下面三个对象中哪个是请求商品的数据
     */
    val ahAdrRequestType: AhAdrRequestType = getRequestType(adr.reqType)

    /**
     * A股的基本数据，类型为[AhAdrRequestType.HS]时A股就是请求商品
     */
    val hsInfo: AhAdrInfo? = if (adr.a == null) null else AhAdrInfo(adr.a)

    /**
     * H股的基本数据，类型为[AhAdrRequestType.HK]时此字段就是请求商品
     */
    val hkInfo: AhAdrInfo? = if (adr.hk == null) null else AhAdrInfo(adr.hk)

    /**
     * ADR的基本数据，类型为[AhAdrRequestType.ADR]时请求商品是ADR
     */
    val adrInfo: AhAdrInfo? = if (adr.adr == null) null else AhAdrInfo(adr.adr)

    /**
     * 获取这个请求的类型：[AhAdrRequestType.HS]、[AhAdrRequestType.HK]、[AhAdrRequestType.ADR]，其他为[AhAdrRequestType.UNKNOWN]
     */
    private fun getRequestType(type: String): AhAdrRequestType = when (type) {
        "a" -> AhAdrRequestType.HS
        "hk" -> AhAdrRequestType.HK
        "adr" -> AhAdrRequestType.ADR
        else -> AhAdrRequestType.UNKNOWN
    }

    /**
     * A missing market prints as "null" after its label.
     */
    override fun toString(): String =
        "AhAdr[${ahAdrRequestType}, a=${hsInfo}, hk=${hkInfo}, adr=${adrInfo}]"
}
