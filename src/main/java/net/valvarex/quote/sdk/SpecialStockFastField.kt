/*
 * Lists stock valuation fields as a FastField: trailing and static P/E, P/B, and dividend and
 * yield on TTM and LFY bases.
 */
package net.valvarex.quote.sdk

class SpecialStockFastField : FastField {
    override val fields: List<Field> get() {
        return listOf(
                Field.peTTM,//市盈率TTM
                Field.peStatic,//市盈率静态
                Field.pb,//市净率
                Field.divTTM,//股息TTM
                Field.divLFY,//股息LFY
                Field.divYieldTTM,//股息率TTM
                Field.divYieldLFY//股息率LFY
        )
    }
}
