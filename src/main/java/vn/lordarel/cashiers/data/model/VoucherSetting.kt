/*
 * Holds a list response: vouchers under "results", a count under "__count", and a timestamp.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

/**
 * results is var, so the parsed list can be replaced afterwards.
 */
data class VoucherSetting(
    @SerializedName("__count")
    val count: Int = 0,
    @SerializedName("results")
    var results: List<VoucherResult> = emptyList(),
    @SerializedName("Timestamp")
    val timestamp: String = ""
)
