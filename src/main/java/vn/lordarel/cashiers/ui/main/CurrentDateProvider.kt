/*
 * Supplies the current time: each call returns a new Date for now.
 */
package vn.lordarel.cashiers.ui.main

import java.util.Date

internal object CurrentDateProvider : () -> Date {
    override fun invoke(): Date = Date()
}
