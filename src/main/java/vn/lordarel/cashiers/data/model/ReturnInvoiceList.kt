/*
 * Gson-mapped page of return invoices: a total from "__count", the ResultInvoice items and a
 * timestamp string.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class ReturnInvoiceList(
    @SerializedName("__count")
    var count: Int = 0,
    @SerializedName("results")
    var results: List<ResultInvoice> = listOf(),
    @SerializedName("Timestamp")
    var timestamp: String = ""
)
