/*
 * Completion callback that logs at error level that checkQRCodePayment finished.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

object LogQRCodeComplete : () -> Unit {
    override fun invoke() {
        Timber.e("checkQRCodePayment: onComplete")
    }
}
