/*
 * An error callback that logs the Throwable's string form at Timber error priority.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

internal object BillHtmlErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Timber.e("handlerPrint html onError $p1")
    }
}
