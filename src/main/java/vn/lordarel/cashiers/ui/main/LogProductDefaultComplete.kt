/*
 * Completion callback that logs at error level that getProductDefault finished.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

object LogProductDefaultComplete : () -> Unit {
    override fun invoke() {
        Timber.e("getProductDefault onComplete")
    }
}
