/*
 * Holds one purchase order as Gson maps it from JSON, with each field bound to a capitalised key
 * by its annotation. Every constructor parameter has a default, so Kotlin generates a no-argument
 * constructor and keys missing from the JSON keep these defaults. The getters below compute
 * display dates and a pre-tax subtotal from the stored fields each time they are read.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString

data class OrderStockResult(
    @SerializedName("AccountingTransactions")
    var accountingTransactions: List<Any> = listOf(),
    @SerializedName("AccountId")
    var accountId: Int = 0,
    @SerializedName("BranchId")
    var branchId: Int = 0,
    @SerializedName("Code")
    var code: String = "",
    @SerializedName("CreatedBy")
    var createdBy: Int = 0,
    @SerializedName("CreatedDate")
    var createdDate: String = "",
    @SerializedName("Discount")
    var discount: Double = 0.0,
    @SerializedName("DocumentDate")
    var documentDate: String = "",

    @SerializedName("DeliveryDate")
    var deliveryDate: String = "",

    @SerializedName("Description")
    var description: String = "",
    @SerializedName("ExchangeRate")
    var exchangeRate: Double = 0.0,

    @SerializedName("Id")
    var id: Int = 0,
    @SerializedName("ModifiedBy")
    var modifiedBy: Int = 0,
    @SerializedName("ModifiedDate")
    var modifiedDate: String = "",

    @SerializedName("Partner")
    var partner: SupplierResult = SupplierResult(),
    @SerializedName("PartnerId")
    var partnerId: Int = 0,
    @SerializedName("PurchaseOrderDetails")
    var purchaseOrderDetails: List<Any> = listOf(),
    @SerializedName("PurchaseOrderReturns")
    var purchaseOrderReturns: List<Any> = listOf(),
    @SerializedName("RetailerId")
    var retailerId: Int = 0,
    @SerializedName("Status")
    var status: Int = 1,
    @SerializedName("Total")
    var total: Double = 0.0,
    @SerializedName("TotalPayment")
    var totalPayment: Double = 0.0,
    @SerializedName("VAT")
    var vAT: Double = 0.0
) : Serializable {
    companion object {
        const val TOTAL_STATUS = 0
        const val PROCESS_STATUS = 1
        const val DONE_STATUS = 2
        const val CANCEL_STATUS = 3
    }
    // These getters are declared outside the constructor, so equals, hashCode and copy ignore
    // them.
    val createdDateDisplay: String
        get() {
            return createdDate.convertTimeZoneToString()
        }
    val modifiedDateDisplay: String
        get() {
            return modifiedDate.convertTimeZoneToString()
        }
    val documentDateDisplay: String
        get() {
            return documentDate.convertTimeZoneToString()
        }
    val deliveryDateDisplay: String
        get() {
            return deliveryDate.convertTimeZoneToString()
        }
    val totalProvisional: Double
        get() {
            // Backs VAT out of the total and adds the discount back, e.g. total 110, VAT 10,
            // discount 5 gives 105.
            return total.minus(vAT).plus(discount)
        }
    val vatPercent: Double
        get() {
            return 0.0
        }
}
