/*
 * Completion callback that logs at error level that checkWaitForConfirmation finished.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

object LogConfirmationComplete : () -> Unit {
    override fun invoke() {
        Timber.e("checkWaitForConfirmation onComplete")
    }
}
