/*
 * Pairs an open time string with a close time string.
 */
package net.valvarex.quote.sdk.entity

data class OCTime(val open: String,
                  val close: String) {
    override fun toString(): String {
        return "OCTime[$open, $close]"
    }
}
