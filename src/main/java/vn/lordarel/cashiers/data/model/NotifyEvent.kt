/*
 * Unannotated holder pairing a message with its Date and a count starting at 1.
 */
package vn.lordarel.cashiers.data.model

import java.util.Date

data class NotifyEvent(
        var message: String = "",
        val time: Date,
        var count:Int = 1
)
