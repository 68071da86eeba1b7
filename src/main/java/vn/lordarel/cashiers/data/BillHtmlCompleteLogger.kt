/*
 * A no-argument callback that logs a fixed message at Timber error priority.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

internal object BillHtmlCompleteLogger : () -> Unit {
    override fun invoke() {
        Timber.e("handlerPrint html onComplete")
    }
}
