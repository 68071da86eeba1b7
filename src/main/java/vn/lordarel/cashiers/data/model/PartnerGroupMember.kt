/*
 * Links one partner to one group by ids, and every id is null by default. Its Gson toString omits
 * null fields, so a fresh PartnerGroupMember() prints {}.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PartnerGroupMember constructor(

        @Expose
        @SerializedName("GroupId") var groupId: Int? = null,

        @Expose
        @SerializedName("PartnerId") var partnerId: Int? = null,

        @Expose
        @SerializedName("Id") var id: Int? = null

):Serializable {


    override fun toString(): String {
        val gSon = GsonBuilder().create()
        return gSon.toJson(this).toString()
    }
}
