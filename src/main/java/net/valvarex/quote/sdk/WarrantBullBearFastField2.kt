/*
 * Describes a reduced field set for warrants and bull/bear symbols: identity, code, name, volume
 * and amount only.
 */
package net.valvarex.quote.sdk

class WarrantBullBearFastField2: FastField {
    override val fields: List<Field> get() = listOf(
        Field.time,
        Field.exchangeId,
        Field.marketId,
        Field.code,
        Field.name2,

        Field.volume,
        Field.amount
    )
}
