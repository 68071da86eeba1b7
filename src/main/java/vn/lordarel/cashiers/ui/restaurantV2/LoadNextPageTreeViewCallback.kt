/*
 * Appends a fetched page of tree-view items to the activity's price list adapter.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import vn.lordarel.cashiers.data.model.TreeView

class LoadNextPageTreeViewCallback(
    private val owner: ShowChoosePriceBookEndless
) : (List<TreeView>) -> Unit {
    override fun invoke(it: List<TreeView>) {
        owner.activity.priceListAdapter.loadMoreItem(it)
    }
}
