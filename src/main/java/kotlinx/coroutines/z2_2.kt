/*
 * Set up like y1_2 but private to this file, and it also overrides T to return false for every
 * cause.
 */
package kotlinx.coroutines

private class z2_2(parent: w1_2?) : JobSupport(true) {

    init {
        q0(parent)
    }

    override fun T(cause: Throwable): Boolean = false
    override val cancelsParent: Boolean get() = true
    override val handlesException: Boolean get() = false
    override val onCancelComplete: Boolean get() = true
}
