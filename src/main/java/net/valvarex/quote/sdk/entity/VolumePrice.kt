/*
 * One price level of the order book, made of a price, a volume and a broker number.
 */
package net.valvarex.quote.sdk.entity

//盘口上一档数据
data class VolumePrice(
    //价格
    var price: Double,
    //手数
    var volume: Double,
    var broker: Int
) {


    /**
     * Two levels are equal only when price, volume and broker all match. So the same price and
     * volume with a different broker counts as a different level.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VolumePrice) return false

        if (price != other.price) return false
        if (volume != other.volume) return false
        if (broker != other.broker) return false

        return true
    }

    override fun hashCode(): Int {
        var result = price.hashCode()
        result = 31 * result + volume.hashCode()
        result = 31 * result + broker
        return result
    }

    override fun toString(): String {
        return "VolumePrice[$price, $volume, $broker]"
    }


}
