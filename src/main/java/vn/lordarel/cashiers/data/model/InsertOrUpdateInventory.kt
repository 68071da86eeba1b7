/*
 * Gson model pairing an InventoryCount with a SetOutOfStock flag, defaulting to a new
 * InventoryCount and false.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class InsertOrUpdateInventory(

    @SerializedName("InventoryCount")
    var inventoryCount: InventoryCount = InventoryCount(),

    @SerializedName("SetOutOfStock")
    var setOutOfStock: Boolean = false
)
