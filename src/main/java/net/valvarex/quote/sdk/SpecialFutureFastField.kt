/*
 * Lists the two futures premium/discount fields as a FastField, rebuilt on each read.
 */
package net.valvarex.quote.sdk

class SpecialFutureFastField : FastField {
    override val fields: List<Field> get() {
        return listOf(
                Field.futureDiffEndCount,//期货升贴水终值
                Field.futureHighLowWater//期货升贴水最高/最低值
        )
    }
}
