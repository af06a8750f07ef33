@file:JvmName("z0_2")

package kotlinx.coroutines

/**
 * Name of the property that controls the parallelism of [y0_2.IO] dispatcher.
 */
public const val IO_PARALLELISM_PROPERTY_NAME: String = "kotlinx.coroutines.io.parallelism"
