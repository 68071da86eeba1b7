/*
 * Gson page of products: the total from "__count", the Product list from "results" and a timestamp
 * string, each empty or zero when absent.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OnlinePageProduct(
        @Expose
        @SerializedName("__count")
        var count: Int = 0,
        @Expose
        @SerializedName("results")
        var results: List<Product> = listOf(),
        @Expose
        @SerializedName("Timestamp")
        var timestamp: String = ""
)
