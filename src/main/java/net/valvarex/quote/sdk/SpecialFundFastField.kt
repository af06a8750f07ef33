/*
 * Lists the fund-specific quote fields as a FastField; the getter builds a new list, in this fixed
 * order, on every read.
 */
package net.valvarex.quote.sdk

class SpecialFundFastField : FastField {
    override val fields: List<Field> get() {
        return listOf(
                Field.fundAvgPrice,//基金每股平均价
                Field.fundAssetSize,//基金资产规模
                Field.fundIssueSize,//基金发行规模
                Field.fundCurrencyCode,//基金币种代码
                Field.fundDivY, //基金年分红
                Field.fundNetValue,//基金净值
                Field.fundAssetsClass,//基金资产类别
                Field.fundAssetsClassTr,
                Field.regularPay//基金定投信息
        )
    }
}
