/*
 * Wraps a PartnerGroup under Gson key PartnerGroup, defaulting to a newly constructed
 * PartnerGroup.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class SupplierGroupUpdate(
    @SerializedName("PartnerGroup")
    var partnerGroup: PartnerGroup = PartnerGroup()
)
