/*
 * Next-item callback for the tree view load: it logs each emitted TreeView, then hands it to the
 * updateTreeViewName function given at construction.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

import vn.lordarel.cashiers.data.model.TreeView

internal class LoadTreeViewFollowIdOnNext(private val updateTreeViewName: (t: TreeView) -> Unit) : (TreeView) -> Unit {
    override fun invoke(view: TreeView) {
        Timber.e("loadTreeViewFollowId onNext")
        updateTreeViewName.invoke(view)
    }
}
