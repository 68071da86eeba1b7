/*
 * Error callback for the tree view load that logs the failure through Timber at error level.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal object LoadTreeViewFollowIdOnError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e("loadTreeViewFollowId onError: ${throwable.printStackTrace()}")
    }
}
