package vn.lordarel.cashiers.ui.main

import java.util.Date

/**
 * Supplies the current time on each call, which lets callers swap in a fixed date.
 */
internal object CurrentDateProvider : () -> Date {

    override fun invoke(): Date =
        Date()
}
