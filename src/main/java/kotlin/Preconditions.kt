@file:JvmMultifileClass
@file:JvmName("PreconditionsKt")

package kotlin

/**
 * Inline-only precondition stub; the body does nothing.
 */
@kotlin.internal.f_2
private inline fun a(value: Boolean) {}

/**
 * Inline-only precondition stub; [lazyMessage] is never invoked.
 */
@kotlin.internal.f_2
private inline fun b(value: Boolean, lazyMessage: () -> Any) {}
