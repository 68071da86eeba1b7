/*
 * A callback taking Unit that logs a fixed message at Timber error priority.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

internal object ReportPrintNextLogger : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        Timber.e("handlerPrintReport onNext")
    }
}
