package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

/** Saves a customer; the compare values are the debt and points before the edit. */
data class InsertOrUpdatePartner(
    @SerializedName("Partner") var partner: PartnerOnline,
    @SerializedName("Debt") var debt: Double? = null,
    @SerializedName("CompareDebt") var compareDebt: Double? = null,
    @SerializedName("Point") var point: Double? = null,
    @SerializedName("ComparePoint") var comparePoint: Int? = null
)
