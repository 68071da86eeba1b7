/*
 * Reads a voucher returned by the server, with read-only fields. It derives display strings and an
 * expiry check from the raw date strings through string extensions.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime

data class VoucherResult(
    @SerializedName("Code")
    val code: String = "",
    @SerializedName("CreatedBy")
    val createdBy: Int = 0,
    @SerializedName("CreatedDate")
    val createdDate: String = "",
    @SerializedName("ExpiryDate")
    val expiryDate: String = "",
    @SerializedName("Id")
    val id: Int = 0,
    @SerializedName("IsPercent")
    val isPercent: Boolean = false,
    @SerializedName("Quantity")
    val quantity: Double = 0.0,
    @SerializedName("RetailerId")
    val retailerId: Int = 0,
    @SerializedName("Value")
    val value: Double = 0.0
): Serializable{
    /**
     * Compares the current time with the parsed expiry on every access. An empty expiryDate always
     * reports false, meaning not expired.
     */
    val isExpired:Boolean get() = if(expiryDate.isNotEmpty()) Date().after(expiryDate.convertTimeZoneToDateTime()) else false
    /**
     * Recomputed from the raw string each time it is read; nothing is cached.
     */
    val createdDateDisplay get() = this.createdDate.convertTimeZoneToDateString()
    val expiryDateDisplay get() = this.expiryDate.convertTimeZoneToDateString()
}
