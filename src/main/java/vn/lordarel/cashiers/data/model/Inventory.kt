package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

/** A page of stock count documents. */
data class Inventory(
    @SerializedName("__count") var count: Int = 0,
    @SerializedName("results") var results: MutableList<InventoryResult> = mutableListOf()
)
