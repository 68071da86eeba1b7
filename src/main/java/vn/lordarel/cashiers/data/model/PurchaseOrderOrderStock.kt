package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

/** A purchase order as it is saved; method is the status asked for (1 draft, 2 done). */
data class PurchaseOrderOrderStock(
    @SerializedName("Id") var id: Int = 0,
    @SerializedName("Code") var code: String = "",
    @SerializedName("AccountId") var accountId: Int? = null,
    @SerializedName("BranchId") var branchId: Int = 0,
    @SerializedName("RetailerId") var retailerId: Int = 0,
    @SerializedName("CreatedBy") var createdBy: Int = 0,
    @SerializedName("SoldById") var soldById: Int = 0,
    @SerializedName("CreatedDate") var createdDate: String = "",
    @SerializedName("DocumentDate") var documentDate: String = "",
    @SerializedName("DeliveryDate") var deliveryDate: String? = null,
    @SerializedName("DateLatestUpdated") var dateLatestUpdated: String = "",
    @SerializedName("Description") var description: String = "",
    @SerializedName("Discount") var discount: Double = 0.0,
    @SerializedName("PartnerId") var partnerId: Int? = null,
    @SerializedName("Partner") var partner: PartnerPurchaseDetail? = null,
    @SerializedName("PurchaseOrderDetails") var purchaseOrderDetails: MutableList<PurchaseOrderDetail> = mutableListOf(),
    @SerializedName("Status") var status: Int = 0,
    @SerializedName("Method") var method: Int = 0,
    @SerializedName("Total") var total: Double = 0.0,
    @SerializedName("TotalPayment") var totalPayment: Double = 0.0,
    @SerializedName("VAT") var vat: Double = 0.0
)
