/*
 * Describes a supplier record as Gson reads and writes it, with each property bound by
 * @SerializedName to a fixed JSON key so Kotlin names can differ from key names. Every constructor
 * parameter has a default, so Kotlin also emits a no-argument constructor, and any property left
 * unset takes its default of an empty string, zero or an empty list.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only image is a var and can change after construction. Of the six nullable properties, only
 * image defaults to null. Most keys start with a capital, but selectedPartnerGroups and
 * Transactionvalue must match exactly as written.
 */
data class SupplierSend(
    @SerializedName("Address")
    val address: String = "",
    @SerializedName("Code")
    val code: String? = "",
    @SerializedName("Company")
    val company: String = "",
    @SerializedName("CreatedBy")
    val createdBy: Int = 0,
    @SerializedName("CreatedDate")
    val createdDate: String = "",
    @SerializedName("DOB")
    val dOB: String = "",
    @SerializedName("Department")
    val department: String? = "",
    @SerializedName("Description")
    val description: String = "",
    @SerializedName("Email")
    val email: String? = "",
    @SerializedName("Gender")
    val gender: Int = 0,
    @SerializedName("Id")
    val id: Int? = 0,
    @SerializedName("Image")
    var image: String? = null,
    @SerializedName("LeadOwnerId")
    val leadOwnerId: Int? = 0,
    @SerializedName("Loyalty")
    val loyalty: Int = 0,
    @SerializedName("ModifiedBy")
    val modifiedBy: Int = 0,
    @SerializedName("ModifiedDate")
    val modifiedDate: String = "",
    @SerializedName("Name")
    val name: String = "",
    @SerializedName("PartnerGroupMembers")
    val partnerGroupMembersSend: List<SupplierGroupMemberSend> = emptyList(),
    @SerializedName("Password")
    val password: String = "",
    @SerializedName("Phone")
    val phone: String = "",
    @SerializedName("Point")
    val point: Int = 0,
    @SerializedName("Province")
    val province: String = "",
    @SerializedName("RetailerId")
    val retailerId: Int = 0,
    @SerializedName("selectedPartnerGroups")
    val selectedPartnerGroups: List<Int> = emptyList(),
    @SerializedName("ShippingAddress")
    val shippingAddress: String = "",
    @SerializedName("TaxCode")
    val taxCode: String = "",
    @SerializedName("TotalDebt")
    val totalDebt: Double = 0.0,
    @SerializedName("Transactionvalue")
    val transactionvalue: Double = 0.0,
    @SerializedName("Type")
    val type: Int = 0
)
