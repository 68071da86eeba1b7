/*
 * Completion callback for the tree-view-by-id load; it only logs.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

object LoadTreeViewFollowIdOnComplete : () -> Unit {
    override fun invoke() {
        Timber.e("loadTreeViewFollowId onComplete")
    }
}
