/*
 * Logs the completion of the on-hand update, then runs the callback it was given. The callback
 * runs after the log line.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import timber.log.Timber

class UpdateOnHandCompleteLogger(private val action: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        Timber.e("updateOnHandAfterPay onComplete")
        action.invoke()
    }
}
