/*
 * Pairs a category id with a price book id; both default to zero.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class CategoryPriceBook(
    @SerializedName("CategoryId")
    var categoryId: Int = 0,
    @SerializedName("PriceBookId")
    var priceBookId: Int = 0
)
