package net.valvarex.quote.sdk

class SpecialWarrantFastField : FastField {
    /**
     * Warrant and inline-bound fields. The ADR exchange rate is also requested here.
     */
    override val fields: List<Field> get() {
        return listOf(
                Field.adrExchangeRate,//ADR 汇率
                Field.warrantPremium,//幻标 溢价
                Field.warrantExchangePrice,//幻标 换股价
                Field.warrantBreakEvenPrice,//幻标 打和点
                Field.warrantPriceInOut,//幻标 价内价外
                Field.warrantLeverageRatio,//幻标 杠杆比率
                Field.warrantDiffRecyclePriceRate,//幻标 与收回价
                Field.warrantDelta,//幻标 对冲值
                Field.warrantEffLeverageRatio,//幻标 实际杠杠倍数
                Field.inlineUpValue,//内轮界上限
                Field.inlineDownValue,//内轮界下限
                Field.inlineInBound//是否处于内轮界
        )
    }
}
