/*
 * Holds one partner record as read from or written to JSON through Gson, with each property mapped
 * to its capitalized JSON key. toString renders the record back to JSON, and toPartner converts it
 * into the Partner model, replacing every null it reads with a fixed default. Properties are
 * mutable and nullable, so a caller can fill or patch a record field by field before converting
 * it.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import vn.lordarel.cashiers.util.extension.convertUTF8ToLatin

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor;
 * Gson can use it, leaving type and gender at 1 and the rest null when their keys are missing. The
 * List<Any> properties carry no element type, so Gson fills them with its generic map and list
 * objects. groupName is marked transient, which Gson skips by default and Java serialization also
 * drops.
 */
data class PartnerOnline(

        @Expose
        @SerializedName("Id")
        var id: Int? = null,
        @Expose
        @SerializedName("Code")
        var code: String? = null,
        @Expose
        @SerializedName("Name")
        var name: String? = null,
        @Expose
        @SerializedName("Type")
        var type: Int? = 1,
        @Expose
        @SerializedName("Gender")
        var gender: Int? = 1,
        @Expose
        @SerializedName("TotalDebt")
        var totalDebt: Double? = null,
        @Expose
        @SerializedName("Loyalty")
        var loyalty: Double? = null,
        @Expose
        @SerializedName("CreatedBy")
        var createdBy: Double? = null,
        @Expose
        @SerializedName("CreatedDate")
        var createdDate: String? = null,
        @Expose
        @SerializedName("ModifiedDate")
        var modifiedDate: String? = null,
        @Expose
        @SerializedName("RetailerId")
        var retailerId: Int? = null,
        @Expose
        @SerializedName("Password")
        var password: String? = null,
        @Expose
        @SerializedName("Point")
        var point: Int? = null,
        @Expose
        @SerializedName("AccountingTransactions")
        var accountingTransactions: List<Any>? = null,
        @Expose
        @SerializedName("PartnerBranches")
        var partnerBranches: List<Any>? = null,
        @Expose
        @SerializedName("PartnerGroupMembers")
        var partnerGroupMembers: List<PartnerGroupMember>? = null,
        @Expose
        @SerializedName("PurchaseOrders")
        var purchaseOrders: List<Any>? = null,
        @Expose
        @SerializedName("Returns")
        var returns: List<Any>? = null,
        @Expose
        @SerializedName("PurchaseOrderReturns")
        var purchaseOrderReturns: List<Any>? = null,
        @Expose
        @SerializedName("PointUses")
        var pointUses: List<Any>? = null,
        @Expose
        @SerializedName("ProductPartners")
        var productPartners: List<Any>? = null,
        @Expose
        @SerializedName("Orders")
        var orders: List<Any>? = null,
        @Expose
        @SerializedName("DeliveryOrders")
        var deliveryOrders: List<Any>? = null,
        @Expose
        @SerializedName("DeliveryOrders1")
        var deliveryOrders1: List<Any>? = null,
        @Expose
        @SerializedName("selectedPartnerGroups")
        var selectedPartnerGroups: List<Int>? = null,
        @Expose
        @SerializedName("Address")
        var address: String? = null,
        @Expose
        @SerializedName("Phone")
        var phone: String? = null,
        @Expose
        @SerializedName("DOB")
        var dob: String? = null,
        @Expose
        @SerializedName("Email")
        var email: String? = null,
        @Expose
        @SerializedName("TaxCode")
        var taxCode: String? = null,
        @Expose
        @SerializedName("Description")
        var description: String? = null,
        @Expose
        @SerializedName("ModifiedBy")
        var modifiedBy: Double? = null,
        @Expose
        @SerializedName("Image")
        var image: String? = null,
        @Expose
        @SerializedName("LeadOwnerId")
        var leadOwnerId: Int? = null,
        @Expose
        @SerializedName("Company")
        var company: String? = null,
        @Expose
        @SerializedName("Department")
        var department: String? = null,
        @Expose
        @SerializedName("Province")
        var province: String? = null,
        @Expose
        @SerializedName("ShippingAddress")
        var shippingAddress: String? = null,
        @Expose
        @SerializedName("GroupName") @Transient
        var groupName: String? = null
) : Serializable {

    // Lets logging or string templates print the whole record as JSON instead of the data-class
    // field listing.
    override fun toString(): String {
        // A plain GsonBuilder ignores @Expose, so every non-transient property is written, while
        // Gson's default leaves out null properties and groupName.
        return GsonBuilder().create().toJson(this).toString()
    }

    // Only gives a result for the properties it reads; type, email, province and the other
    // collections are not carried into Partner.
    fun toPartner() : Partner {
        // Arguments are positional, so their order must match Partner's constructor. name is
        // passed twice, the second copy through convertUTF8ToLatin. totalDebt goes in as both
        // Float and Double, and point is widened to Double. For example, id null, totalDebt 1500.5
        // and point 5 become 0, 1500.5f, 1500.5 and 5.0, while null text becomes "" and a null
        // group list becomes an empty list.
        return Partner(
                id ?: 0,
                code ?: "",
                name ?: "",
                name?.convertUTF8ToLatin() ?: "",
                gender ?: 1,
                totalDebt?.toFloat() ?: 0f,
                totalDebt ?: 0.0,
                partnerGroupMembers ?: listOf(),
                point?.toDouble() ?: 0.0,
                leadOwnerId ?: 0,
                phone ?: "",
                description ?: "",
                address ?: "",
                dob ?: ""
        )
    }
}
