/*
 * Subclass of DZBaseBean that overrides its field-list and null-skipping hooks.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.DZBaseBean

import java.lang.reflect.Field

/**
 * 重写新的 DZBaseBean
 *
 */
open class NewBaseBean : DZBaseBean() {

    override fun getBeanFields(): Array<Field> {
        return NewBaseBean::class.java.declaredFields
    }

    override fun skipNullValue(): Boolean {
        // Always true, so null values are skipped.
        return true
    }
}
