/*
 * Immutable date and count pair; count defaults to zero when omitted.
 */
package vn.lordarel.cashiers.data.model

import java.util.Date

data class GroupReturnProduct(
    val date: Date,
    val count: Int = 0
)
