/*
 * Links a partner to a group by integer ids under Gson keys; all ids default to 0, and
 * Serializable allows Java serialization.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SupplierGroupMembers(
    @SerializedName("GroupId")
    var groupId: Int = 0,
    @SerializedName("Id")
    var id: Int = 0,
    @SerializedName("PartnerId")
    var partnerId: Int = 0
) : Serializable
