/*
 * Sets up a recycler adapter for price book product rows that depend on a TreeView. listener puts
 * the row delegate at view type 0 and a load-more delegate at type 1. changeTreeView later reaches
 * the type-0 delegate to replace the TreeView it holds.
 */
package vn.lordarel.cashiers.ui.pricebookV2.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.PriceBookProductResult
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.pricebookV2.adapter.delegates.PriceBookDetailAdapterDelegates

class PriceBookDetailAdapter @Inject constructor(
    val activity: Activity
) : BaseRecycleAdapter() {


    fun listener(
        treeView: TreeView,
        actionChange: (item: PriceBookProductResult) -> Unit,
        deleteProductId: (item: PriceBookProductResult) -> Unit
    ): PriceBookDetailAdapter {
        // changeTreeView looks up index 0, so the row delegate must stay at that index.
        delegateManager.addDelegate(0, PriceBookDetailAdapterDelegates(activity, treeView, actionChange, deleteProductId))
        delegateManager.addDelegate(1, LoadMoreAdapterDelegate(activity))
        return this
    }

    fun changeTreeView(treeView: TreeView){
        // This cast throws unless listener has already put a PriceBookDetailAdapterDelegates at
        // type 0.
        val priceBookDetailAdapterDelegates = (delegateManager.getDelegateForViewType(0) as PriceBookDetailAdapterDelegates)
        priceBookDetailAdapterDelegates.apply {
            this.treeView = treeView
        }
    }
}
