/*
 * Error callback for the tree-view-by-id load; it logs and prints the throwable's stack trace.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

object LoadTreeViewFollowIdOnError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.e("loadTreeViewFollowId onError: ${it.printStackTrace()}")
    }

}
