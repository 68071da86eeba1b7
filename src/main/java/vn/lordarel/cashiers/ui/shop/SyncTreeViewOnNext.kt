/*
 * Acts as a tree-view item callback that stores nothing; every call writes the same error-level
 * Timber message.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber
import vn.lordarel.cashiers.data.model.TreeView

/**
 * Discards the tree view, null included; only logs that one arrived.
 */
internal object SyncTreeViewOnNext : (TreeView?) -> Unit {
    override fun invoke(treeView: TreeView?) {
        Timber.e("syncTreeView: onNext")
    }
}
