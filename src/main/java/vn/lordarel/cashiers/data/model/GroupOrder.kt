/*
 * Pairs a date with an order count and a Double total, both starting at zero.
 */
package vn.lordarel.cashiers.data.model

import java.util.Date

data class GroupOrder(
    var date: Date,
    var count: Int = 0,
    var total: Double = 0.0
)
