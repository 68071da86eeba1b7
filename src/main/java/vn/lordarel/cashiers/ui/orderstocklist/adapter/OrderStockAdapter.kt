/*
 * Recycler adapter for the order stock list, whose rows come from adapter delegates that listener
 * registers on the inherited delegateManager.
 */
package vn.lordarel.cashiers.ui.orderstocklist.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.orderstocklist.adapter.delegates.OrderStockAdapterDelegates

class OrderStockAdapter @Inject constructor(private val activity: Activity ) : BaseRecycleAdapter(){
    fun listener(itemClick: (item: OrderStockResult) -> Unit):
            OrderStockAdapter {

        // The load-more delegate is added before the row delegate, and the click callback is
        // passed on to the holder of each row.
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(OrderStockAdapterDelegates(activity,itemClick))
        return this
    }
}
