/*
 * Carries one accounting transaction record whose fields Gson maps to the capitalised keys named
 * in SerializedName; every field has a default, so a key missing from the JSON leaves an empty
 * string, 0 or 0.0.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

/**
 * As a data class, two instances are equal only when all seventeen fields match; AccountId and
 * PartnerId are strings while the other ids are ints, and every date stays an unparsed string.
 */
data class AccountingTransaction (

	@SerializedName("AccountId") var accountId: String = "",
	@SerializedName("AccountingTransactionType") var accountingTransactionType: Int = 0,
	@SerializedName("Amount") var amount: Double = 0.0,
	@SerializedName("BranchId") var branchId: Int = 0,
	@SerializedName("Code") var code: String = "",
	@SerializedName("CreatedBy") var createdBy: Int = 0,
	@SerializedName("CreatedDate") var createdDate: String = "",
	@SerializedName("Description") var description: String = "",
	@SerializedName("GroupId") var groupId: Int = 0,
	@SerializedName("Id") var id: Int = 0,
	@SerializedName("ModifiedBy") var modifiedBy: Int = 0,
	@SerializedName("ModifiedDate") var modifiedDate: String = "",
	@SerializedName("PartnerId") var partnerId: String = "",
	@SerializedName("RetailerId") var retailerId: Int = 0,
	@SerializedName("Status") var status: Int = 0,
	@SerializedName("TransDate") var transDate: String = "",
	@SerializedName("UserId") var userId: Int = 0

)
