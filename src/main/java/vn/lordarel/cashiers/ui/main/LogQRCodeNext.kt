/*
 * Next callback that logs each emission but ignores the Boolean value, including null.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

object LogQRCodeNext : (Boolean?) -> Unit {
    override fun invoke(boolean: Boolean?) {
        Timber.e("checkQRCodePayment: onNext ")
    }
}
