package net.valvarex.quote.sdk

/**
 * FastField 快速字段
 */
interface FastField {

    /**
     * 字段列表
     */
    val fields: List<Field>
}
