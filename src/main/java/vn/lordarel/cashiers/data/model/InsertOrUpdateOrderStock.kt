package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

/** Saves a purchase order (order stock). */
data class InsertOrUpdateOrderStock(
    @SerializedName("IsSend") var isSend: Boolean = false,
    @SerializedName("PurchaseOrder") var purchaseOrder: PurchaseOrderOrderStock = PurchaseOrderOrderStock()
)
