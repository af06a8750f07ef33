package net.valvarex.quote.sdk

import net.valvarex.quote.sdk.entity.BrokerQueue

/**
 *
 * @decs: 经纪商档数据更新回调
 */
interface BrokerPush : Push {


    /**
     * 经纪商字段推送
     *
     * @param brokerQueueList 经纪商档数组
     */
    fun onBrokerSetPush(brokerQueueList: List<BrokerQueue>?)

}
