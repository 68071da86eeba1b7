/*
 * Carries the code, expiry, percent flag, quantity and value of a voucher to be sent, under
 * capitalized JSON keys.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * isPercent defaults to true here, unlike Voucher and VoucherResult, so a value left unset is sent
 * as a percentage.
 */
data class VoucherPostServer(
    @SerializedName("Code")
    var code: String = "",
    @SerializedName("ExpiryDate")
    var expiryDate: String = "",
    @SerializedName("IsPercent")
    var isPercent: Boolean = true,
    @SerializedName("Quantity")
    var quantity: Int = 0,
    @SerializedName("Value")
    var value: Double = 0.0
): Serializable
