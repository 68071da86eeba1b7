/*
 * Pairs a product list from JSON with the LatestSync string that arrived with it, both mapped by
 * Gson.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Products(
    @SerializedName("LatestSync")
    @Expose
    val latestSync: String,

    @SerializedName("Data")
    @Expose
    val data: MutableList<Product>
)
