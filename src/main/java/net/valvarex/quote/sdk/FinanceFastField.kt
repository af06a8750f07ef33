package net.valvarex.quote.sdk

/**
 * 财务field: share capital and market value.
 */
open class FinanceFastField : FastField {

    override val fields: List<Field>
        get() = listOf(Field.allCapital, Field.circCapital, Field.marketCap)
}
