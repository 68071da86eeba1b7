/*
 * Holds one inventory count for Gson, with each property bound to the JSON key named in its
 * annotation and its per-product lines stored as InventoryDetailResult entries.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a no-argument constructor exists and keys absent from JSON keep
 * these defaults.
 */
data class InventoryCount (
    @SerializedName("Id")
    var id : Int = 0,

    @SerializedName("InventoryCountDetails")
    var inventoryCountDetails: List<InventoryDetailResult> = arrayListOf(),

    @SerializedName("SetOutOfStock")
    var setOutOfStock: Boolean = false,

    @SerializedName("Status")
    var status : Int = 0,

    @SerializedName("Description")
    var description : String = "",

    @SerializedName("Code")
    var code : String = "",

    @SerializedName("RetailerId")
    var retailerId : String = "",

    @SerializedName("AdjustmentDate")
    var adjustmentDate : String = ""
)
