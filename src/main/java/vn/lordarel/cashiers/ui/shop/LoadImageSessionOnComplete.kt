/*
 * Completion callback that logs the end of the image session load stream.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal object LoadImageSessionOnComplete : () -> Unit {
    override fun invoke() {
        Timber.e("loadImageSession onComplete")
    }
}
