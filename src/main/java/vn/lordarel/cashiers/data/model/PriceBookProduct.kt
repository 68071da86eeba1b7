/*
 * Holds the PriceBookProductResult items from the results key, together with the __count number
 * and the Timestamp string from the same JSON.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class PriceBookProduct(
        @SerializedName("__count")
        val count: Int = 0,

        @SerializedName("results")
        var results: MutableList<PriceBookProductResult> = mutableListOf(),

        @SerializedName("Timestamp")
        val timestamp: String = ""
)
