/*
 * Converts a DZBrokerQueue bean into a BrokerQueue entity through the BrokerQueue constructor.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.bean.DZBrokerQueue
import net.valvarex.quote.sdk.entity.BrokerQueue

object BrokerQueueMapper : (DZBrokerQueue) -> BrokerQueue {
    override fun invoke(data: DZBrokerQueue): BrokerQueue {
        return BrokerQueue(data)
    }
}
