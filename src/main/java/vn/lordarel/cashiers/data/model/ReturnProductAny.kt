/*
 * Untyped holder that ReturnProduct.cloneToReturnProductAny fills, with no Gson key names.
 */
package vn.lordarel.cashiers.data.model

data class ReturnProductAny(
    var count: Int = 0,
    var results: List<Any> = mutableListOf(),
    var timestamp: String = "",
)
