/*
 * Next-value callback for the tree-view list load: it logs, then hands each emitted list to
 * action.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

import vn.lordarel.cashiers.data.model.TreeView

class LoadTreeViewOnNext(val action: (List<TreeView>) -> Unit) : (List<TreeView?>) -> Unit {
    override fun invoke(trees: List<TreeView?>) {
        Timber.e("loadTreeView onNext")
        // The cast reuses the same list instance, so action sees exactly what the stream emitted.
        action(trees as List<TreeView>)
    }
}
