package net.valvarex.quote.sdk

class SymbolFastField : FastField {
    /**
     * Static reference fields for an instrument. Names come in simplified, traditional and English
     * forms, along with lot, price-step and date data.
     */
    override val fields: List<Field> get() {
        return listOf(
                Field.exchangeId,//交易所ID
                Field.marketId,//市场ID
                Field.code,//代码
                Field.tradeCode,//交易代码
                Field.name2,//名称
                Field.shortName,//简称
                Field.traditionalName,//繁体名称
                Field.traditionalShortName,//繁体简称
                Field.englishName,//英文名称
                Field.englistShortName,//英文简称
                Field.dec,//有效位数
                Field.symbolFlag,//特别标记
                Field.tradeTimeId,//交易时段
                Field.tradeTimeType,//交易时段类型
                Field.lotSize,//每手股数
                Field.roundLotSize,//成交量是否要整除
                Field.minPriceDiff,//最低价差
                Field.currencyCode,//货币代码
                Field.spreadTableCode,//价差单位
                Field.subType,//子类型
                Field.otherType,//其它类型
                Field.expireDate,//到期日
                Field.strikePrice,//执行价
                Field.strikeRatio,//行权比例
                Field.listingDate,//上市日期
                Field.delistingDate//退市日期
        )
    }
}
