/*
 * A singleton factory that returns a new Date holding the current time on every call.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import java.util.Date

object CurrentDateProvider : Function0<Date> {
    override fun invoke(): Date = Date()
}
