/*
 * Wraps the callback given at construction as a Function1 so it can serve as an onNext handler.
 * The log line is written before the callback runs, so it appears even if the callback throws.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

import vn.lordarel.cashiers.data.model.TreeView

/**
 * Forwards each emitted tree view to the callback after logging it.
 */
internal class TreeViewNameUpdater(private val updateTreeViewName: (TreeView) -> Unit) : Function1<TreeView, Unit> {
    override fun invoke(p1: TreeView) {
        Timber.e("loadTreeViewFollowId onNext $p1")
        updateTreeViewName(p1)
    }
}
