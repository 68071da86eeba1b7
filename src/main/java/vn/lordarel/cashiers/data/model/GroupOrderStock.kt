/*
 * Immutable pairing of a date with a count that defaults to zero.
 */
package vn.lordarel.cashiers.data.model

import java.util.Date

data class GroupOrderStock(
    val date: Date,
    val count: Int = 0
)
