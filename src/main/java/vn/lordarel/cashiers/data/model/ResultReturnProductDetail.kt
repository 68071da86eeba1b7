/*
 * Holds one line of a product return, filled by Gson from JSON keys such as "Quantity" and
 * "Price". It can become either a ReturnDetail to send back or a Product for search display. Both
 * conversions carry over quantity and isLargeUnit, so the line keeps its amount and unit choice
 * either way.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ResultReturnProductDetail (
    @SerializedName("ConversionValue")
    var conversionValue: Double = 0.0,

    @SerializedName("Id")
    var id: Int = 0,

    @SerializedName("IsLargeUnit")
    var isLargeUnit: Boolean = false,

    @SerializedName("Price")
    var price: Double = 0.0,

    @SerializedName("Product")
    var product: Product = Product(),

    @SerializedName("ProductId")
    var productId: Int = 0,

    @SerializedName("Quantity")
    var quantity: Double = 0.0,

    @SerializedName("ReturnId")
    var returnId: Int = 0,

    @SerializedName("SerialNumbers")
    var serialNumbers: Any? = null,

    @SerializedName("ExpiryDate")
    var expiryDate: String? = null
): Serializable {
    /**
     * Copies only the named values. The line's own id, returnId and its nested product are not
     * passed on to the ReturnDetail.
     */
    fun convertToReturnDetail(): ReturnDetail {
        return ReturnDetail(
            conversionValue = this.conversionValue,
            isLargeUnit = this.isLargeUnit,
            price = this.price,
            productId = this.productId,
            quantity = this.quantity,
            serialNumbers = this.serialNumbers,
            expiryDate = this.expiryDate
        )
    }

    /**
     * copy() keeps every field of the nested product except quantity and isLargeUnit, which are
     * taken from this return line instead.
     */
    fun convertToProductSearch(): Product {
        return this.product.copy(
            quantity = this.quantity,
            isLargeUnit = this.isLargeUnit
        )
    }

}
