/*
 * Declares a generic one-way conversion from a source type to a target type.
 */
package net.valvarex.quote.sdk

interface ModelTransfer<S, T> {
    fun transfer(source: S): T
}
