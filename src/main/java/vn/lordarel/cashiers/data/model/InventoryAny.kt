package vn.lordarel.cashiers.data.model

/** A page of stock count documents with their day headers (GroupInventory) in between. */
data class InventoryAny(
    var count: Int = 0,
    var results: MutableList<Any> = mutableListOf()
)
