/*
 * Next-value callback for the tree-view-by-id load: it logs, then passes each received TreeView to
 * the injected updateTreeViewName function.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

import vn.lordarel.cashiers.data.model.TreeView

class LoadTreeViewFollowIdOnNext(val updateTreeViewName: (TreeView) -> Unit) : (TreeView) -> Unit {
    override fun invoke(view: TreeView) {
        Timber.e("loadTreeViewFollowId onNext")
        updateTreeViewName(view)
    }
}
