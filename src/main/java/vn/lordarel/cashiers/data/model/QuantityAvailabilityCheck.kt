/*
 * JsonContent.convertToQuantityAvailabilities builds this with one Item per order line, and Gson
 * writes it as an Items array.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Stock check before a card payment: the quantity of each product the order takes. */
data class QuantityAvailabilityCheck(
    @Expose @SerializedName("Items") val items: List<Item> = emptyList()
) {
    /**
     * All fields are val, so an item is fixed once it is built.
     */
    data class Item(
        @Expose @SerializedName("ProductId") val productId: Int,
        @Expose @SerializedName("Quantity") val quantity: Double,
        @Expose @SerializedName("IsLargeUnit") val isLargeUnit: Boolean
    )
}
