/*
 * Inserts a fixed active entry with id 0 and empty dates at the head of the list, then returns
 * that same mutated list.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.TreeView

object PriceBookTreeViewPrepender : Function<MutableList<TreeView>, MutableList<TreeView>> {
    override fun apply(t: MutableList<TreeView>): MutableList<TreeView> {
        t.add(0, TreeView(0, "Giá niêm yết", "", 0, true, "", ""))
        return t
    }
}
