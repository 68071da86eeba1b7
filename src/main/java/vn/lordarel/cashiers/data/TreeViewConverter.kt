/*
 * Converts a full tree-view record into a TreeView, using 0 for a null id, an empty string for a
 * null name and false for a null active flag. Both dates pass through as they are, and the third
 * and fourth fields are fixed at an empty string and 0.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.data.model.TreeViewFullData

object TreeViewConverter : Function<TreeViewFullData, TreeView> {
    override fun apply(t: TreeViewFullData): TreeView {
        return TreeView(
            t.id ?: 0,
            t.name ?: "",
            "",
            0,
            t.isActive ?: false,
            t.startDate,
            t.endDate
        )
    }
}
