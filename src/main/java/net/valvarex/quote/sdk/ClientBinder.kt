/*
 * Lets an implementer receive a bridge listener, which may be null.
 */
package net.valvarex.quote.sdk

interface ClientBinder {

    fun bindClient(listener: ClientBridgeListener?)
}
