/*
 * Merges the field lists of ten FastField groups into one list, removing duplicates and keeping
 * the order in which fields were first seen.
 */
package net.valvarex.quote.sdk

/**
 *
 * @decs: 获取配置field列表（SDK已实现的）
 */
class AllFastField : FastField {

    override val fields: List<Field>
        get() {
            // A LinkedHashSet keeps a field at the position where it first appears and drops later
            // repeats, so the order of the groups below decides the list order.
            val fieldsSet = LinkedHashSet<Field>()
            fieldsSet.addAll(SymbolFastField().fields)
            fieldsSet.addAll(QuotationFastField().fields)
            fieldsSet.addAll(FinanceFastField().fields)
            fieldsSet.addAll(SpecialStockFastField().fields)
            fieldsSet.addAll(SpecialIndexFastField().fields)
            fieldsSet.addAll(SpecialWarrantFastField().fields)
            fieldsSet.addAll(SpecialFutureFastField().fields)
            fieldsSet.addAll(SpecialOptionFastField().fields)
            fieldsSet.addAll(SpecialFundFastField().fields)
            fieldsSet.addAll(OtherFastField().fields)
            return fieldsSet.toList()
        }

}
