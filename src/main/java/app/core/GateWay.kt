/*
 * Immutable gateway record whose six private fields default to an empty string or zero and are
 * read only through the Alias getters, while data-class equality and copy cover all six.
 */
package app.core

data class GateWay(
	private val code: String = "",
	private val linkCount: Int = 0,
	private val regionType: Int = 0,
	private val remark: String = "",
	private val updateTime: String = "",
	private val url: String = "",
){
    fun getCodeAlias(): String {
        return this.code
    }

    fun getLinkCountAlias(): Int {
        return this.linkCount
    }

    fun getRegionTypeAlias(): Int {
        return this.regionType
    }

    fun getRemarkAlias(): String {
        return this.remark
    }

    fun getUpdateTimeAlias(): String {
        return this.updateTime
    }

    fun getUrlAlias(): String {
        return this.url
    }
}
