/*
 * Holds one cash-flow response as Gson reads it from JSON, wrapping the CastFlowResult rows with a
 * count, three custom numbers and a timestamp string.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class CastFlow(
        @SerializedName("__count")
        val count: Int = 0,
        @SerializedName("CustomVaule1")
        val customVaule1: Double = 0.0,
        @SerializedName("CustomVaule2")
        val customVaule2: Double = 0.0,
        @SerializedName("CustomVaule3")
        val customVaule3: Double = 0.0,
        @SerializedName("results")
        val castflowResults: List<CastFlowResult> = ArrayList(),
        @SerializedName("Timestamp")
        val timestamp: String = ""
)
