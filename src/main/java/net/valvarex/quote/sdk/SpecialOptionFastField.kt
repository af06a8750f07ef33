/*
 * Lists option quote fields as a FastField: mid price, implied volatility, contract size, time and
 * intrinsic value, and exercise style.
 */
package net.valvarex.quote.sdk

class SpecialOptionFastField : FastField {
    override val fields: List<Field> get() {
        return listOf(
                Field.optionMidPrice,//期权中间价
                Field.optionOptIv,//期权隐含波动率
                Field.optionContractSize,//期权合约单位
                Field.optionTimeValue,//期权时间价值
                Field.optionIntrinsicValue,//期权内在价值
                Field.optionUsEu//期权是否是美式期权
        )
    }
}
