/*
 * Gson-mapped, immutable Serializable purchase order line holding product id, quantity, prices, a
 * large-unit flag and its conversion value; the companion builds one from an
 * OrderStockListDetailResult.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PurchaseOrderDetail(
    @SerializedName("ConversionValue")
    val conversionValue: Double = 0.0,
    @SerializedName("IsLargeUnit")
    val isLargeUnit: Boolean = false,
    @SerializedName("Price")
    val price: Double = 0.0,
    @SerializedName("ProductId")
    val productId: Int = 0,
    @SerializedName("Quantity")
    val quantity: Double = 0.0,
    @SerializedName("SellingPrice")
    val sellingPrice: Double = 0.0
) : Serializable {
    companion object {
        /**
         * Copies all six same-named properties one to one with no conversion or rounding, so every
         * field of the result is set from the input and nothing is left at its default.
         */
        fun mapFromOrderStockDetailResult(result : OrderStockListDetailResult) :PurchaseOrderDetail {
            return PurchaseOrderDetail(
                productId = result.productId,
                quantity = result.quantity,
                price = result.price,
                isLargeUnit = result.isLargeUnit,
                conversionValue = result.conversionValue,
                sellingPrice = result.sellingPrice
            )
        }
    }
}
