/*
 * Sets up a recycler adapter for a list of TreeView entries: listener adds one delegate that holds
 * the click callback, plus a load-more delegate, to the delegate manager inherited from
 * BaseRecycleAdapter.
 */
package vn.lordarel.cashiers.ui.pricebookV2.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.pricebookV2.adapter.delegates.PriceBookListAdapterDelegates

class PriceBookAdapter @Inject constructor(val activity: Activity) : BaseRecycleAdapter() {
    /**
     * Returns the same adapter so that setup can be chained right after injection.
     */
    fun listener(itemclick: (TreeView) -> Unit): PriceBookAdapter {
        delegateManager.addDelegate(PriceBookListAdapterDelegates(activity, itemclick))
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        return this
    }
}
