package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An invoice a return can be made against. */
data class ResultInvoice(
    @SerializedName("Id") var id: Int = 0,
    @SerializedName("Code") var code: String = "",
    @SerializedName("Status") var status: Int = 0,
    @SerializedName("PartnerId") var partnerId: Int? = null,
    @SerializedName("Partner") var partner: Partner? = null,
    @SerializedName("CreatedDate") var createdDate: String = "",
    @SerializedName("Total") var total: Double = 0.0,
    @SerializedName("AmountDiscount") var amountDiscount: Double = 0.0,
    @SerializedName("TotalPayment") var totalPayment: Double = 0.0
) : Serializable
