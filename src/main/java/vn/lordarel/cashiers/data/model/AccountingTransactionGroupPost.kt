/*
 * Wraps one AccountingTransactionGroup under the JSON key "AccountingTransactionGroup", defaulting
 * to an empty group.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class AccountingTransactionGroupPost(
    @SerializedName("AccountingTransactionGroup")
    var accountingTransactionGroup: AccountingTransactionGroup=AccountingTransactionGroup(),
){
}
