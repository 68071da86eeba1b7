/*
 * Wraps one AccountingTransaction under its JSON key, defaulting to a newly built one.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class UpdateCastFlowDetail(
    @SerializedName("AccountingTransaction")
    val accountingTransaction: AccountingTransaction = AccountingTransaction()
)
