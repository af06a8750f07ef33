/*
 * Holds one entry of a broker queue: the broker's level and its seat number, both copied from
 * DZBrokerQueue.DZBroker.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZBrokerQueue

/**
 * 经纪队列中的单个经纪席位
 */
open class BrokerSeat internal constructor(broker: DZBrokerQueue.DZBroker) {

    /**
     * 经纪商档位
     */
    val level: Int = broker.level

    /**
     * 经纪号，此编号定义请看[dz.app.quote.bean.DZBrokerInfo.broker_seat]
     */
    val seat: Int = broker.broker_seat

    override fun toString(): String =
        "BrokerSeat[${level}, ${seat}]"
}
