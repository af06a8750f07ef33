/*
 * Groups gateway and product lists with a tip text. Both lists start as empty ArrayLists but are
 * nullable and can be replaced through the Alias setters, while tips stays fixed.
 */
package app.core

data class QuoteRightItem(
	private var gateways: List<GateWay>? = ArrayList<GateWay>(),
	private var products: List<Products>? = ArrayList<Products>(),
	private val tips: String = "",
){
    fun getGatewaysAlias(): List<GateWay>? {
        return this.gateways
    }

    fun getProductsAlias(): List<Products>? {
        return this.products
    }

    fun getTipsAlias(): String {
        return this.tips
    }

    fun setGatewaysAlias(gateways: List<GateWay>?) {
        this.gateways = gateways
    }

    fun setProductsAlias(products: List<Products>?) {
        this.products = products
    }
}
