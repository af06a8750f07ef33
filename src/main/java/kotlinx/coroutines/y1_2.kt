/*
 * Job whose init passes the optional parent to q0, with cancelsParent and onCancelComplete true
 * and handlesException false.
 */
package kotlinx.coroutines

internal class y1_2(parent: w1_2? = null) : JobSupport(true) {
    init {
        q0(parent)
    }

    override val cancelsParent: Boolean get() = true

    override val handlesException: Boolean get() = false

    override val onCancelComplete: Boolean get() = true
}
