/*
 * Supplies a recycler adapter that shows TreeView rows alongside a load-more row. Calling
 * setListener registers both delegates, so the adapter can render nothing until it has been
 * called.
 */
package vn.lordarel.cashiers.ui.priceBook.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.priceBook.adapter.delegates.TreeViewAdapterDelegate

class TreeViewAdapter @Inject constructor(val activity: Activity) : BaseRecycleAdapter() {
    /**
     * Takes the callback that receives the tapped TreeView, and returns this adapter so the call
     * can be chained after injection.
     */
    fun setListener(listener: (model: TreeView) -> Unit): TreeViewAdapter {
        delegateManager.addDelegate(TreeViewAdapterDelegate(activity, listener))
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        return this
    }
}
