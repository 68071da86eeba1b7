/*
 * Pairs a date with a count, which defaults to zero.
 */
package vn.lordarel.cashiers.data.model

import java.util.Date

data class GroupInventory(var date: Date, var count: Int = 0)
