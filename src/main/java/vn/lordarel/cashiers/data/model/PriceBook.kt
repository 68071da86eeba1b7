/*
 * Wraps a PriceBookResult read from the JSON key PriceBook, or an empty one by default.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class PriceBook(
        @SerializedName("PriceBook")
        val priceBookResult: PriceBookResult = PriceBookResult()
)
