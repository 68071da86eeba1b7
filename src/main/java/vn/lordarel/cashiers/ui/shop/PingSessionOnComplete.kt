/*
 * Completion callback that logs the end of the session ping stream.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal object PingSessionOnComplete : () -> Unit {
    override fun invoke() {
        Timber.e("pingSession onComplete")
    }
}
