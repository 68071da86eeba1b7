/*
 * Completion callback for the tree-view list load; it only logs.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

object LoadTreeViewOnComplete : () -> Unit {
    override fun invoke() {
        Timber.e("loadTreeView onComplete")
    }

}
