@file:JvmName("z")

package kotlinx.coroutines

// The success value as it is, otherwise the failure wrapped in y_2
internal fun <T> Result<T>.a(): Any? = if (isSuccess) getOrThrow() else y_2(exceptionOrNull()!!)
