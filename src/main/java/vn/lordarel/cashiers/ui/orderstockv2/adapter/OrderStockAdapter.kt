/*
 * Builds the order-stock list adapter: listener registers three delegates on the inherited
 * delegate manager and returns the adapter for chaining.
 */
package vn.lordarel.cashiers.ui.orderstockv2.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.ui.custom.groupdelegates.GroupOrderStockDelegate
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.orderstockv2.adapter.delegate.OrderStockDelegate

class OrderStockAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {

    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper

    fun listener(normalClick: (OrderStockResult) -> Unit): OrderStockAdapter {
        // mPreferencesHelper is field-injected, so injection must finish before listener runs or
        // the lateinit read throws; the click callback goes only to this item delegate.
        delegateManager.addDelegate(OrderStockDelegate(activity, mPreferencesHelper, normalClick))
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(GroupOrderStockDelegate(activity))
        return this
    }

}
