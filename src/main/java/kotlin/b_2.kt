package kotlin

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Binary-retained marker for value parameters, functions and properties.
 */
@SinceKotlin("1.3")
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.BINARY)
@w4.b_2
annotation class b_2
