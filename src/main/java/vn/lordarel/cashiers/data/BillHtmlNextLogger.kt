/*
 * A callback taking Unit that logs a fixed message at Timber error priority.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

internal object BillHtmlNextLogger : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        Timber.e("handlerPrint html onNext")
    }
}
