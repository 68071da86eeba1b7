/*
 * Completion callback that logs the end of the tree view load stream.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal object LoadTreeViewFollowIdOnComplete : () -> Unit {
    override fun invoke() {
        Timber.e("loadTreeViewFollowId onComplete")
    }
}
