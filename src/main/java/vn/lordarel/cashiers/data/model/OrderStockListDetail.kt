/*
 * Wraps a list of order-stock rows with a total count and a timestamp. convertFromSearch rebuilds
 * the wrapper from Product search results, mapping each product to a row.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderStockListDetail(
    @SerializedName("__count") var count: Int = 0,
    @SerializedName("results") var results: MutableList<OrderStockListDetailResult> = mutableListOf(),
    @SerializedName("Timestamp") var timestamp: String = ""
) : Serializable {
    /**
     * Each row's price is costPriceOrderStock when it is above zero, else unitPrice; for example,
     * 0.0 and 15000 gives 15000. Selling price is priceLargeUnit for large-unit products, and both
     * quantity fields take product.quantity.
     */
    fun convertFromSearch(listProduct: List<Product>): OrderStockListDetail {
        val orderStockListDetailResults = listProduct.map { product -> OrderStockListDetailResult(conversionValue = product.conversionValue, price = if (product.costPriceOrderStock > 0.0) product.costPriceOrderStock else product.unitPrice, product = product, productId = product.safeId, quantity = product.quantity, orderQuantity = product.quantity, sellingPrice = if (product.isLargeUnit) product.priceLargeUnit else product.unitPrice, isLargeUnit = product.isLargeUnit) }
                .toMutableList()
        // Positional copy sets count to the list size and replaces results, keeps this timestamp,
        // and leaves the receiver unchanged.
        return this.copy(listProduct.size, orderStockListDetailResults)
    }
}
