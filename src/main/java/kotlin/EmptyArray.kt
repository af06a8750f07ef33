@file:JvmName("a_2")

package kotlin

/**
 * Returns an empty array of the specified type [T].
 */
inline fun <reified T> a(): Array<T> = arrayOfNulls<T>(0) as Array<T>
