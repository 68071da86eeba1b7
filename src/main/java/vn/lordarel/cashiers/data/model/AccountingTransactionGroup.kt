/*
 * Gson-mapped record of an accounting transaction group, with each property bound to a capitalized
 * JSON key and given a default, so a no-argument call builds an empty instance. Its transaction
 * list is untyped, so Gson fills it with generic maps and primitives.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AccountingTransactionGroup(
    @SerializedName("AccountingTransactionType")
    var accountingTransactionType: Int = 0,
    @SerializedName("AccountingTransactions")
    val accountingTransactions: List<Any> = listOf(),
    @SerializedName("CreatedBy")
    var createdBy: Int = 0,
    @SerializedName("CreatedDate")
    var createdDate: String = "",
    @SerializedName("Id")
    var id: Int = 0,
    @SerializedName("IncludeToFinancialReport")
    var includeToFinancialReport: Boolean = false,
    @SerializedName("Name")
    var name: String = "",
    @SerializedName("RetailerId")
    var retailerId: Int = 0,
):Serializable{
}
