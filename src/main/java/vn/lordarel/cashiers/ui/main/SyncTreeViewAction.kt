/*
 * Consumer that discards every TreeView passed to it.
 */
package vn.lordarel.cashiers.ui.main

import vn.lordarel.cashiers.data.model.TreeView

val SyncTreeViewAction: (TreeView) -> Unit = { _ -> }
