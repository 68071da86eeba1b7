/*
 * Wraps one PartnerGroup under the JSON key "PartnerGroup" and renders the wrapper as that JSON
 * through Gson when converted to text.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PartnerAddNewGroup constructor(
        @SerializedName("PartnerGroup") var partnerGroup: PartnerGroup = PartnerGroup()
) : Serializable {

    override fun toString(): String {
        val gSon = GsonBuilder().create()
        return gSon.toJson(this).toString()
    }
}
