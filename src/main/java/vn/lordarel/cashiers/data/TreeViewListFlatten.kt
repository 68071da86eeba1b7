/*
 * Passes the list of full tree-view records through unchanged, typed as an Iterable so each record
 * can be handled on its own.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.TreeViewFullData

object TreeViewListFlatten : Function<List<TreeViewFullData>, Iterable<TreeViewFullData>> {
    override fun apply(t: List<TreeViewFullData>): Iterable<TreeViewFullData> {
        return t
    }
}
