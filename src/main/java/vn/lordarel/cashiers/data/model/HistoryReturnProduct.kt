/*
 * Wraps a history reply: results holds the HistoryResult lines, next to the reply's count and
 * timestamp.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class HistoryReturnProduct
    (
    @SerializedName("__count")
    var count: Int = 0,
    @SerializedName("results")
    var results: MutableList<HistoryResult> = ArrayList(),
    @SerializedName("Timestamp")
    var timestamp: String = ""
)
