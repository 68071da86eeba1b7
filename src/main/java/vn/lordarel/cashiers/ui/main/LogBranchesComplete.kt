/*
 * Completion callback that only logs, at error level, that getBranchs finished.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

object LogBranchesComplete : () -> Unit {
    override fun invoke() {
        Timber.e("getBranchs onComplete")
    }
}
