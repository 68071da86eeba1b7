/*
 * A completion callback that logs a fixed message at Timber error priority.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

internal object ReportPrintCompleteLogger : () -> Unit {
    override fun invoke() {
        Timber.e("handlerPrintReport onComplete")
    }
}
