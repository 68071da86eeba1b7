/*
 * Holds one history line that Gson decodes from the JSON keys named in each SerializedName. It
 * keeps the product and room ids alongside the nested Product and Room objects.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property has a default, so a missing key leaves zero, an empty string, false, or a fresh
 * Product or Room.
 */
data class HistoryResult
(
    @SerializedName("BranchId")
    var branchId: Int = 0,
    @SerializedName("CreatedBy")
    var createdBy: Int = 0,
    @SerializedName("CreatedDate")
    var createdDate: String = "",
    @SerializedName("Description")
    var description: String = "",
    @SerializedName("Id")
    var id: Int = 0,
    @SerializedName("Pos")
    var pos: String = "",
    @SerializedName("Price")
    var price: Double = 0.0,
    @SerializedName("Printed")
    var printed: Boolean = false,
    @SerializedName("Product")
    var product: Product = Product(),
    @SerializedName("ProductId")
    var productId: Int = 0,
    @SerializedName("Quantity")
    var quantity: Double = 0.0,
    @SerializedName("RetailerId")
    var retailerId: Int = 0,
    @SerializedName("Room")
    var room: Room = Room(),
    @SerializedName("RoomId")
    var roomId: Int = 0,
    @SerializedName("Total")
    var total: Double = 0.0
): Serializable
