/*
 * Wraps a page of InventoryDetailResult rows with their total and a timestamp, and can rebuild
 * such a page from product search results.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InventoryDetail (
    @SerializedName("__count")
    var count : Int = 0,

    @SerializedName("results")
    var results: MutableList<InventoryDetailResult> = ArrayList(),

    @SerializedName("Timestamp")
    var timestamp : String = ""
): Serializable {

    /**
     * Returns a new object and leaves this one unchanged; only timestamp is carried over, and
     * count is the list size, so an empty list gives 0 with no rows.
     */
    fun convertFromSearch(listProduct: List<Product>): InventoryDetail {
        return InventoryDetail(
            count = listProduct.size, results = listProduct.map {
                // Each row keeps its Product, takes costPriceOrderStock as cost and uses safeId as
                // productId.
                InventoryDetailResult(
                    actualCount = it.actualCount,
                    conversionValue = it.conversionValue,
                    cost = it.costPriceOrderStock,
                    isLargeUnit = it.isLargeUnit,
                    onHand = it.onHand,
                    product = it,
                    productId = it.safeId
                )
            }.toMutableList(),
            timestamp = this.timestamp)
    }
}
