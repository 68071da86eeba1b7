/*
 * Holds a product's unit price and large-unit price, mapped to Gson JSON keys, and renders itself
 * back as JSON.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PriceList(
    @SerializedName("Price")
    @Expose
    var price: Double = 0.0,
    @SerializedName("ProductId")
    @Expose
    var productId: Int = 0,
    @SerializedName("PriceLargeUnit")
    @Expose
    var priceLargeUnit: Double = 0.0
) {
    /**
     * True only when neither price equals -2412.0; the default zeros pass.
     */
    fun checkExistPrice(): Boolean {
        return price != -2412.0 && priceLargeUnit != -2412.0
    }

    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }
}
