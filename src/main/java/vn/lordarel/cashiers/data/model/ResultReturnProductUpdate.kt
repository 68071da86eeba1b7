/*
 * Carries one return record as Gson maps it from JSON: code, date, discount and totals, the
 * partner, and the list of ReturnDetail lines.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so the record can be built with no arguments: status starts at 2,
 * partner and account ids at null, and the detail list empty.
 */
data class ResultReturnProductUpdate(

	@SerializedName("Code")
	var code: String = "",

	@SerializedName("Description")
	var description: String = "",

	@SerializedName("Discount")
	var discount: Double = 0.0,

	@SerializedName("DiscountRatio")
	var discountRatio: Double = 0.0,

	@SerializedName("Id")
	var id: Int = 0,

	@SerializedName("Partner")
	var partner: PartnerOnline? = null,

	@SerializedName("PartnerId")
	var partnerId: Int? = null,

	@SerializedName("ReturnDate")
	var returnDate: String = "",

	@SerializedName("ReturnDetails")
	var returnDetails: List<ReturnDetail> = emptyList(),

	@SerializedName("AccountId")
	var accountId: Int? = null,

	@SerializedName("Status")
	var status: Int = 2,

	@SerializedName("Total")
	var total: Double = 0.0,

	@SerializedName("TotalPayment")
	var totalPayment: Double = 0.0
)
