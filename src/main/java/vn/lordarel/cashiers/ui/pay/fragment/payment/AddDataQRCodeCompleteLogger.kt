/*
 * A stateless singleton () -> Unit, so one instance can serve every completion callback.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import timber.log.Timber

/**
 * Only logs; completion triggers no further action.
 */
object AddDataQRCodeCompleteLogger : () -> Unit {
    override operator fun invoke() {
        Timber.e("addDataQRCode onComplete")
    }
}
