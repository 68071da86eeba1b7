/*
 * Holds an order's line items parsed from JSON and derives their subtotal from them each time it
 * is read.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OrderItemDetail (
    @SerializedName("__count")
    @Expose
    var count: Int = 0,

    @SerializedName("results")
    @Expose
    var results: List<ResultItem> = emptyList(),

    @SerializedName("Timestamp")
    @Expose
    var timestamp: String = ""
){
    /**
     * Recomputed on every read from the current results, so it follows any later list replacement;
     * an empty list gives 0.0.
     */
    val subTotal: Double
        get() {
        var totalPrice:Double = 0.0
        results.forEach {
            // Example: quantity 2 at price 3.5 plus quantity 1 at 4.0 gives 7.0 + 4.0 = 11.0.
            totalPrice += it.quantity * it.price
        }
        return totalPrice
    }
}
