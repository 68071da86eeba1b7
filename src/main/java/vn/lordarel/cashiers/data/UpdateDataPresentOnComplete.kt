/*
 * Completion handler for the presentation update that only logs a line.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

object UpdateDataPresentOnComplete : () -> Unit {
    override fun invoke() {
        Timber.e("updateDataPresent: onComplete")
    }

}
