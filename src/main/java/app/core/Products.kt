/*
 * Immutable product record with four private fields defaulting to empty or zero, read only through
 * the Alias getters; data-class equality and copy use all four.
 */
package app.core

data class Products(
	private val enableEnd: String = "",
	private val enableStart: String = "",
	private val marketType: Int = 0,
	private val code: String = "",
){
    fun getCodeAlias(): String {
        return this.code
    }

    fun getEnableEndAlias(): String {
        return this.enableEnd
    }

    fun getEnableStartAlias(): String {
        return this.enableStart
    }

    fun getMarketTypeAlias(): Int {
        return this.marketType
    }
}
