@file:JvmName("e_2")

package kotlin

/**
 * Delegates to [f_2.a].
 */
public fun Throwable.a(exception: Throwable) {
    // Passes the receiver first and exception second to f_2.a.
    f_2.a(this, exception)
}
