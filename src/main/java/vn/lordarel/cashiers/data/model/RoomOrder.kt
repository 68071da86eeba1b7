/*
 * Holds one room record as Gson maps it to and from JSON. Each property is bound by
 * @SerializedName to a capitalised key and marked @Expose for Gson builders that require that
 * annotation.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor. When Gson
 * builds through it, keys missing from the JSON keep these defaults. Orders and RoomHistories stay
 * untyped lists.
 */
data class RoomOrder(
    @Expose
    @SerializedName("Id")
    var id: Int = 0,
    @Expose
    @SerializedName("Name")
    var name: String = "",
    @Expose
    @SerializedName("Position")
    var position: Int = 0,
    @Expose
    @SerializedName("BranchId")
    var branchId: Int = 0,
    @Expose
    @SerializedName("RetailerId")
    var retailerId: Int = 0,
    @Expose
    @SerializedName("CreatedDate")
    var createdDate: String = "",
    @Expose
    @SerializedName("CreatedBy")
    var createdBy: Int = 0,
    @Expose
    @SerializedName("ModifiedBy")
    var modifiedBy: Int = 0,
    @Expose
    @SerializedName("ModifiedDate")
    var modifiedDate: String = "",
    @Expose
    @SerializedName("ProductId")
    var productId: Int = 0,
    @Expose
    @SerializedName("Printer")
    var printer: String = "",
    @Expose
    @SerializedName("Orders")
    var orders: List<Any> = mutableListOf(),
    @Expose
    @SerializedName("RoomHistories")
    var roomHistories: List<Any> = mutableListOf(),
    @Expose
    @SerializedName("RoomGroupId")
    var roomGroupId: Int = 0
) : Serializable
