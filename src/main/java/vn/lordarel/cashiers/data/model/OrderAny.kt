/*
 * Untyped counterpart of Order, built by cloneToOrderAny to hold entries of mixed types.
 */
package vn.lordarel.cashiers.data.model

data class OrderAny (
    var count: Int = 0,
    var results: List<Any?>  = mutableListOf<Any?> (),
    var timestamp: String = ""
)
