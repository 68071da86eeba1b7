/*
 * Recycler adapter for order stock detail lines; listener registers a load-more delegate and a
 * detail-row delegate on the inherited delegateManager, passes the click callback to the row
 * delegate, and returns the adapter so the call can be chained.
 */
package vn.lordarel.cashiers.ui.orderstocklist.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.orderstocklist.adapter.delegates.OrderStockDetailAdapterDelegates

class OrderStockDetailAdapter @Inject constructor(private val activity: Activity) :BaseRecycleAdapter(){

    fun listener(listener: (itemProduct: OrderStockListDetailResult) -> Unit):
            OrderStockDetailAdapter {

        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(OrderStockDetailAdapterDelegates(activity,listener))
        return this
    }

}
