/*
 * Builds the order-history RecyclerView adapter by registering three delegates: a load-more row,
 * ServeHistory rows that report clicks, and group rows.
 */
package vn.lordarel.cashiers.ui.historyOrder.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.ServeHistory
import vn.lordarel.cashiers.ui.custom.groupdelegates.GroupServeHistoryDelegate
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.historyOrder.adapter.delegates.HistoryOrderAdapterDelegates

class HistoryOrderAdapter @Inject constructor(private val activity: Activity): BaseRecycleAdapter() {
    /**
     * Delegates are registered here and not in the constructor, so this must run once before items
     * are bound. It returns the adapter so the call can be chained.
     */
    fun listener(itemClick: (ServeHistory) -> Unit): HistoryOrderAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        val adapter = HistoryOrderAdapterDelegates(activity, itemClick)
        delegateManager.addDelegate(adapter)
        delegateManager.addDelegate(GroupServeHistoryDelegate(activity))
        return this
    }
}
