/*
 * A () -> Unit wrapped around another () -> Unit, so the wrapped action keeps its type as a
 * completion callback.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import timber.log.Timber

class QuantityCheckPassedAction(
    private val action: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        Timber.e("checkQuantityAvailabilities: onComplete")
        // Runs the supplied action only after the log line, on completion.
        action.invoke()
    }
}
