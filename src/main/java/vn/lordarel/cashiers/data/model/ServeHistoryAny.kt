/*
 * Mirrors a serve-history page, but its results list holds elements of any type.
 */
package vn.lordarel.cashiers.data.model

data class ServeHistoryAny(
    var count: Int = 0,
    var results: MutableList<Any> = mutableListOf(),
    var timestamp: String = ""
)
