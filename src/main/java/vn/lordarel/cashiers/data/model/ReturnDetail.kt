/*
 * Gson-mapped line of a return, holding one product's quantity, price, conversion value and
 * large-unit flag, plus optional serial numbers and expiry date.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Gson leaves these values when a key is absent.
 */
data class ReturnDetail(
    @SerializedName("ConversionValue")
    var conversionValue: Double = 0.0,
    @SerializedName("IsLargeUnit")
    var isLargeUnit: Boolean = false,
    @SerializedName("Price")
    var price: Double = 0.0,
    @SerializedName("ProductId")
    var productId: Int = 0,
    @SerializedName("Quantity")
    var quantity: Double = 0.0,
    @SerializedName("SerialNumbers")
    var serialNumbers: Any? = null,
    @SerializedName("ExpiryDate")
    var expiryDate: String? = null,

)
