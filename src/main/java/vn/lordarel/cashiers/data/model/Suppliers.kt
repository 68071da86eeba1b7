/*
 * Holds a list of SupplierResult entries alongside the __count and Timestamp values mapped from
 * the same JSON object.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class Suppliers(
    @SerializedName("__count") var count: Int = 0,
    @SerializedName("results") var supplierResult: List<SupplierResult> = ArrayList(),
    @SerializedName("Timestamp") var timestamp: String = ""
)
