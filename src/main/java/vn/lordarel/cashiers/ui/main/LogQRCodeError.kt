/*
 * Error callback that prints the stack trace and logs the throwable for checkQRCodePayment.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

object LogQRCodeError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
        Timber.e("checkQRCodePayment: onError: ${it}")
    }
}
