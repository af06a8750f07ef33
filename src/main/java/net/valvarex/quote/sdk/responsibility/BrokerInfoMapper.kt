/*
 * Converts a DZBrokerInfo bean into a BrokerInfo entity through the BrokerInfo constructor.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.bean.DZBrokerInfo
import net.valvarex.quote.sdk.entity.BrokerInfo

object BrokerInfoMapper : (DZBrokerInfo) -> BrokerInfo {
    override fun invoke(data: DZBrokerInfo): BrokerInfo {
        return BrokerInfo(data)
    }
}
