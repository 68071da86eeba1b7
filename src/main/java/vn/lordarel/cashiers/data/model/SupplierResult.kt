/*
 * Models a supplier record as Gson reads it from JSON keys, and turns it into the SuppliersSend
 * payload that goes back out. Parsing goes through convertStringToObject and printing through
 * toString, and both use a default Gson. toSuppliersSend copies the fields into a SupplierSend
 * nested inside SuppliersSend, and fills in or rewrites a few values on the way.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.util.Date
import vn.lordarel.cashiers.util.extension.convertToTimeZone

/**
 * Every property has a default, so Kotlin also gives the class a no-argument constructor, and keys
 * absent from the JSON keep these values. A key present with null can still leave null in a
 * non-null property, because Gson sets fields by reflection. The List<Any> collections hold
 * whatever untyped values Gson parsed.
 */
data class SupplierResult(
        @SerializedName("AccountingTransactions")
        var accountingTransactions: List<Any> = listOf(),
        @SerializedName("Address")
        var address: String = "",
        @SerializedName("BranchId")
        var branchId: Int = 0,
        @SerializedName("Code")
        var code: String? = "",
        @SerializedName("Company")
        var company: String = "",
        @SerializedName("CreatedBy")
        var createdBy: Int = 0,
        @SerializedName("CreatedDate")
        var createdDate: String = "",
        @SerializedName("DOB")
        var dob: String = "",
        @SerializedName("Debt")
        var debt: Double = 0.0,
        @SerializedName("CompareDebt")
        var compareDebt: Double = 0.0,
        @SerializedName("DeliveryOrders")
        var deliveryOrders: List<Any> = listOf(),
        @SerializedName("DeliveryOrders1")
        var deliveryOrders1: List<Any> = listOf(),
        @SerializedName("Description")
        var description: String = "",
        @SerializedName("Gender")
        var gender: Int = 0,
        @SerializedName("Id")
        var id: Int = 0,
        @SerializedName("Loyalty")
        var loyalty: Int = 0,
        @SerializedName("ModifiedDate")
        var modifiedDate: String = "",
        @SerializedName("Name")
        var name: String = "",
        @SerializedName("Orders")
        var orders: List<Any> = listOf(),
        @SerializedName("PartnerBranches")
        var partnerBranches: List<Any> = listOf(),
        @SerializedName("PartnerGroupMembers")
        var partnerGroupMembers: List<SupplierGroupMembers> = listOf(),
        @SerializedName("Phone")
        var phone: String = "",
        @SerializedName("Point")
        var point: Int = 0,
        @SerializedName("PointUses")
        var pointUses: List<Any> = listOf(),
        @SerializedName("ProductPartners")
        var productPartners: List<Any> = listOf(),
        @SerializedName("Province")
        var province: String = "",
        @SerializedName("PurchaseOrderReturns")
        var purchaseOrderReturns: List<Any> = listOf(),
        @SerializedName("PurchaseOrders")
        var purchaseOrders: List<Any> = listOf(),
        @SerializedName("RetailerId")
        var retailerId: Int = 0,
        @SerializedName("LeadOwnerId")
        var leadOwnerId: Int = 0,
        @SerializedName("Returns")
        var returns: List<Any> = listOf(),
        @SerializedName("ShippingAddress")
        var shippingAddress: String = "",
        @SerializedName("TaxCode")
        var taxCode: String = "",
        @SerializedName("TotalDebt")
        var totalDebt: Double = 0.0,
        @SerializedName("TotalTransactionvalue")
        var totalTransactionvalue: Double = 0.0,
        @SerializedName("Transactionvalue")
        var transactionvalue: Double = 0.0,
        @SerializedName("Type")
        var type: Int = 0,
        @SerializedName("Image")
        var image: String? = null,
        @SerializedName("Email")
        var email: String? = null,
        @SerializedName("Department")
        var department: String? = null,
        @field:Expose
        var leadOwnerName: String = ""
) : Serializable {
    override fun toString(): String {
        // A new default Gson is built on each call and prints the whole record as JSON under the
        // SerializedName keys, so convertStringToObject can read the text back.
        return GsonBuilder().create().toJson(this).toString()
    }

    companion object {
        fun convertStringToObject(content: String): SupplierResult {
            // Gson returns null for empty input or a JSON null, and the cast to the non-null type
            // then throws instead of returning null.
            return GsonBuilder().create().fromJson<SupplierResult?>(content, object : TypeToken<SupplierResult?>() {}.type) as SupplierResult
        }
    }

    // Builds a new payload from the current field values on each call and leaves this record
    // unchanged.
    fun toSuppliersSend(): SuppliersSend {
        // A missing creation date is replaced by the current time
        val createdDateUpdate = if (createdDate.isNullOrEmpty()) Date().convertToTimeZone() else createdDate
        // A leadOwnerId of 0 is sent as null, so 0 stands for no owner. Group ids are copied
        // twice: members with groupId 3 and 7 give partnerGroupMembersSend as two objects holding
        // 3 and 7, and selectedPartnerGroups as [3, 7]. totalDebt takes debt rather than the
        // totalDebt field, and type is always 2 whatever this record holds.
        return SuppliersSend(compareDebt = compareDebt, debt = debt, partnerSend = SupplierSend(address = address, code = code, company = company, createdBy = createdBy, createdDate = createdDateUpdate, dOB = dob, department = department, description = description, email = email, gender = gender, id = id, image = image, leadOwnerId = if (leadOwnerId != 0) leadOwnerId else null, loyalty = loyalty, modifiedDate = modifiedDate, name = name, partnerGroupMembersSend = partnerGroupMembers.map { gr -> SupplierGroupMemberSend(groupId = gr.groupId) }, phone = phone, point = point, province = province, retailerId = retailerId, selectedPartnerGroups = partnerGroupMembers.map { gr -> gr.groupId }, shippingAddress = shippingAddress, taxCode = taxCode, totalDebt = debt, transactionvalue = transactionvalue, type = 2))
    }


}
