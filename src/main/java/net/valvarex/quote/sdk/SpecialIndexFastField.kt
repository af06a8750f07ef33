/*
 * Lists index-only quote fields as a FastField: counts of rising, falling and flat issues, then
 * rise rates over calendar and rolling periods.
 */
package net.valvarex.quote.sdk

class SpecialIndexFastField : FastField {
    /**
     * listOf runs on every read, so each caller gets its own read-only list.
     */
    override val fields: List<Field> get() {
        return listOf(
                Field.up,//上涨家数
                Field.down,//下跌家数
                Field.even,//平盘家数
                Field.weekRiseRate,//五日涨跌幅
                Field.monthRiseRate,//月涨跌幅
                Field.yearRiseRate,//年涨跌幅
                Field.lastWeekRiseRate,//上一周涨跌幅
                Field.lastMonthRiseRate,//上一月涨跌幅
                Field.lastYearRiseRate,//上一年涨跌幅
                Field.last3DayRiseRate,//最近3日涨跌幅
                Field.last5DayRiseRate,//最近5日涨跌幅
                Field.last20DayRiseRate,//最近20日涨跌幅
                Field.last60DayRiseRate//最近60日涨跌幅
                )
    }
}
