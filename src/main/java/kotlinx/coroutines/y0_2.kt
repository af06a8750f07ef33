/*
 * Holds four dispatcher references: Main is read from another object on every access, while the
 * other three are fixed when the object initializes.
 */
package kotlinx.coroutines

public object y0_2 {
    @JvmStatic
    public val Default: f0_2 = e0_2.a()

    @JvmStatic
    public val Main: g2_2
        get() = kotlinx.coroutines.internal.o_2.a

    @JvmStatic
    @n1_2
    public val Unconfined: f0_2 = j3_2.a

    @JvmStatic
    public val IO: f0_2 = kotlinx.coroutines.scheduling.b_2.g.e1()
}
