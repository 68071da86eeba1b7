/*
 * In the string template a null message prints as "null", so the line is still written.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

/**
 * onError handler that logs the throwable's message, which may be null.
 */
internal object ProductPromotionLoadErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.e("loadProductPromotionFromDb onError ${it.message}")
    }
}
