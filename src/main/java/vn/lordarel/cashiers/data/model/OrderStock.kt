/*
 * Holds a page of stock order results parsed from JSON through SerializedName keys;
 * cloneToOrderStockAny turns it into an untyped copy.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderStock(
    @SerializedName("__count")
    var count: Int = 0,
    @SerializedName("results")
    var results: MutableList<OrderStockResult> = mutableListOf<OrderStockResult>(),
    @SerializedName("Timestamp")
    var timestamp: String = ""
) : Serializable {
    /**
     * Count and timestamp are copied unchanged while newList replaces results, so count may not
     * match newList's size.
     */
    fun cloneToOrderStockAny(newList: MutableList<Any?>): OrderStockAny {
       return OrderStockAny(count,newList,timestamp)
    }
}
