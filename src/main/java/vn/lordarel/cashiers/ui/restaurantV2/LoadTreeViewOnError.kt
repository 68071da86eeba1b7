/*
 * Error callback for the tree-view list load; it logs only the throwable's message, not its stack
 * trace.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

object LoadTreeViewOnError : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e("loadTreeView onError: ${error.message}")
    }

}
