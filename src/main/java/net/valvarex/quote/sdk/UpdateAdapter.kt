/*
 * Lets subclasses implement only onUpdateDataList; error and empty callbacks do nothing.
 */
package net.valvarex.quote.sdk

abstract class UpdateAdapter<T> : Updatable<T> {
    override fun onUpdateError(code: Int, message: String?) {
    }

    override fun onUpdateEmptyList(message: String?) {
    }
}
