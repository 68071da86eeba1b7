/*
 * Untyped counterpart of OrderStock made by cloneToOrderStockAny; its list field is named result.
 */
package vn.lordarel.cashiers.data.model

data class OrderStockAny(
    var count: Int = 0,
    var result: MutableList<Any?> = mutableListOf<Any?>(),
    var timestamp: String = ""
)
