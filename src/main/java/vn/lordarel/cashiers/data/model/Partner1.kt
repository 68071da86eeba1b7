/*
 * Maps one partner record between JSON and Kotlin, and can turn it into a Partner that carries
 * only a subset of its fields. Gson reads and writes each property under the capitalised key in
 * its SerializedName. Every parameter has a default, so on the JVM Kotlin gives the class a
 * no-argument constructor, and keys missing from the JSON keep these defaults.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Partner1(
        @Expose @SerializedName("Id") var id: Int = 0,
        @Expose @SerializedName("Code") var code: String = "",
        @Expose @SerializedName("Name") var name: String = "",
        @Expose @SerializedName("Phone") var phone: String = "",
        @Expose @SerializedName("Type") var type: Int = 0,
        @Expose @SerializedName("Gender") var gender: Int = 0,
        @Expose @SerializedName("TotalDebt") var totalDebt: Double = 0.0,
        @Expose @SerializedName("Loyalty") var loyalty: Int = 0,
        @Expose @SerializedName("CreatedBy") var createdBy: Int = 0,
        @Expose @SerializedName("CreatedDate") var createdDate: String = "",
        @Expose @SerializedName("ModifiedDate") var modifiedDate: String = "",
        @Expose @SerializedName("RetailerId") var retailerId: Int = 0,
        @Expose @SerializedName("Password") var password: String = "",
        @Expose @SerializedName("Point") var point: Double = 0.0,
        @Expose @SerializedName("AccountingTransactions") var accountingTransactions: List<Any> = ArrayList(),
        @Expose @SerializedName("PartnerBranches") var partnerBranches: List<Any> = ArrayList(),
        @Expose @SerializedName("PartnerGroupMembers") var partnerGroupMembers: List<PartnerGroupMember> = ArrayList(),
        @Expose @SerializedName("PurchaseOrders") var purchaseOrders: List<Any> = ArrayList(),
        @Expose @SerializedName("Returns") var returns: List<Any> = ArrayList(),
        @Expose @SerializedName("PurchaseOrderReturns") var purchaseOrderReturns: List<Any> = ArrayList(),
        @Expose @SerializedName("Orders") var orders: List<Any> = ArrayList(),
        @Expose @SerializedName("Orders1") var orders1: List<Any> = ArrayList(),
        @Expose @SerializedName("PointUses") var pointUses: List<Any> = ArrayList(),
        @Expose @SerializedName("ProductPartners") var productPartners: List<Any> = ArrayList()
) : Serializable {
    fun cloneToPartner(): Partner {
        // Passes eight fields by name: id, code, name, gender, totalDebt, partnerGroupMembers,
        // point and phone. Type, loyalty, retailerId, password, the dates and the order and
        // transaction lists are not carried over.
        return Partner(
                id = this.id,
                code = this.code,
                name = this.name,
                gender = this.gender,
                totalDebt = this.totalDebt,
                partnerGroupMembers = this.partnerGroupMembers,
                point = this.point,
                phone = this.phone
        )
    }
}
