/*
 * Holds one purchase-order line parsed by Gson, and keeps its quantity and prices matched to its
 * product's unit. Call updateWhenProductChange after product.isLargeUnit changes, because it
 * compares the line's own flag with the product's. convertToProductSearch copies these values onto
 * a product.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import vn.lordarel.cashiers.util.extension.numberFormat

data class OrderStockListDetailResult(
    @SerializedName("ConversionValue")
    var conversionValue: Double = 1.0,
    @SerializedName("Id")
    var id: Int = 0,
    @SerializedName("IsLargeUnit")
    var isLargeUnit: Boolean = false,
    @SerializedName("OrderQuantity")
    var orderQuantity: Double = 0.0,
    @SerializedName("Price")
    var price: Double = 0.0,
    @SerializedName("Product")
    var product: Product = Product(),
    @SerializedName("ProductId")
    var productId: Int = 0,
    @SerializedName("PurchaseOrderId")
    var purchaseOrderId: Int = 0,
    @SerializedName("Quantity")
    var quantity: Double = 0.0,
    @SerializedName("SellingPrice")
    var sellingPrice: Double = 0.0
) : Serializable {
    // Rescales quantity and prices when the product switches between small and large unit
    fun updateWhenProductChange() {
        val largeUnit = product.isLargeUnit
        // Rescaling runs only when the flags differ, so repeated calls don't rescale twice.
        if (isLargeUnit != largeUnit) {
            isLargeUnit = largeUnit
            if (isLargeUnit) {
                // With conversionValue 12, quantity 24 becomes 2, and price 5 becomes 60.
                quantity = quantity.div(conversionValue)
                price = price.times(conversionValue)
                sellingPrice = sellingPrice.times(conversionValue)
            } else {
                quantity = quantity.times(conversionValue)
                price = price.div(conversionValue)
                sellingPrice = sellingPrice.div(conversionValue)
            }
        }
    }

    fun convertToProductSearch(): Product {
        // copy keeps the product's other fields and overrides only quantity, unit and cost price.
        return this.product.copy(
            quantity = quantity,
            isLargeUnit = isLargeUnit,
            costPriceOrderStock = price
        )
    }

    /**
     * Recomputed on every read, so it follows later price changes.
     */
    val inputPrice: String
        get() = price.numberFormat()

}
