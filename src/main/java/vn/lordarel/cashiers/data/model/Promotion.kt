/*
 * Gson-mapped Serializable envelope pairing a count and timestamp with a list of ProductPromotion
 * results.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Promotion (
    @SerializedName("__count")
    var count: Int = 0,
    @SerializedName("results")
    var results: List<ProductPromotion> = emptyList(),
    @SerializedName("Timestamp")
    var timestamp: String = ""
):Serializable
