/*
 * Holds the JSON fields of a room group without its rooms list. Every field has a default, so
 * Kotlin also generates a no-argument constructor.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class RoomGroupMember(
    @SerializedName("BranchId")
    var branchId: Int = 0,
    @SerializedName("CreatedBy")
    var createdBy: Int = 0,
    @SerializedName("CreatedDate")
    var createdDate: String = "",
    @SerializedName("Id")
    var id: Int = 0,
    @SerializedName("Name")
    var name: String = "",
    @SerializedName("RetailerId")
    var retailerId: Int = 0
)
