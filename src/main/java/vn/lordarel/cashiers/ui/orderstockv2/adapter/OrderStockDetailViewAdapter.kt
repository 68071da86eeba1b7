/*
 * Registers a detail-view delegate, told whether costs may be shown, and a load-more delegate on
 * the delegate manager, then returns the adapter for chaining.
 */
package vn.lordarel.cashiers.ui.orderstockv2.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.orderstockv2.adapter.delegate.OrderStockDetailViewDelegate

class OrderStockDetailViewAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {
    fun setAdapter(canViewCost: Boolean): OrderStockDetailViewAdapter {
        // canViewCost is passed by value at setup, so a later permission change needs a new
        // delegate.
        delegateManager.addDelegate(OrderStockDetailViewDelegate(activity, canViewCost))
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        return this
    }
}
