/*
 * Holds one partner group's settings, such as its discount ratio, revenue range, start date and
 * member links, under the JSON names given by SerializedName. Every nullable field defaults to
 * zero, an empty string, false or an empty list, and the nested PartnerGroupMember list is written
 * inside the group's own JSON.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * With every default, toString gives Id 0, empty strings, false flags and PartnerGroupMembers as
 * [].
 */
data class PartnerGroup constructor(
    @Expose
    @SerializedName("Id") var id: Int? = 0,
    @Expose
    @SerializedName("Name") var name: String? = "",
    @Expose
    @SerializedName("CreatedDate") var createdDate: String? = "",
    @Expose
    @SerializedName("CreatedBy") var createdBy: Int? = 0,
    @Expose
    @SerializedName("ModifiedDate") var modifiedDate: String? = "",
    @Expose
    @SerializedName("ModifiedBy") var modifiedBy: Int? = 0,
    @Expose
    @SerializedName("RetailerId") var retailerId: Int? = 0,
    @Expose
    @SerializedName("Type") var type: Int? = 0,
    @Expose
    @SerializedName("DiscountRatio") var discountRatio: Double? = 0.0,
    @Expose
    @SerializedName("AutomaticallyAddMembers") var automaticallyAddMembers: Boolean? = false,
    @Expose
    @SerializedName("FromRevenue") var fromRevenue: Double? = 0.0,
    @Expose
    @SerializedName("ToRevenue") var toRevenue: Double? = 0.0,
    @Expose
    @SerializedName("FromDate") var fromDate: String? = "",
    @Expose
    @SerializedName("RemoveNotAchieved") var removeNotAchieved: Boolean? = false,
    @Expose
    @SerializedName("PartnerGroupMembers") var partnerGroupMembers: List<PartnerGroupMember>? = emptyList(),
    @Expose
    @SerializedName("countPartner") @Transient var countPartner: Int?= 0,
    @Transient var isCheck: Boolean = false
) : Serializable{

    /**
     * This plain Gson is not set to exclude fields without Expose. It writes every non-transient
     * field and omits nulls. countPartner and isCheck are transient, so neither appears in this
     * JSON nor survives Java serialization.
     */
    override fun toString(): String {
        val gSon = GsonBuilder().create()
        return gSon.toJson(this).toString()
    }
}
