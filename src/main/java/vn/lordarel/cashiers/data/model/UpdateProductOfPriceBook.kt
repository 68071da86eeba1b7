/*
 * Immutable Gson payload pairing a product, price book and price book detail with a price and a
 * large-unit price. Any omitted value defaults to zero.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class UpdateProductOfPriceBook(
    @SerializedName("Price")
    val price: Double = 0.0,
    @SerializedName("PriceBookDetailId")
    val priceBookDetailId: Int = 0,
    @SerializedName("PriceBookId")
    val priceBookId: Int = 0,
    @SerializedName("PriceLargeUnit")
    val priceLargeUnit: Double = 0.0,
    @SerializedName("ProductId")
    val productId: Int = 0
)
