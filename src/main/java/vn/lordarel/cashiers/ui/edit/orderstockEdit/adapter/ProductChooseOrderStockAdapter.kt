/*
 * Recycler adapter for choosing products. It combines a load-more row with product rows whose
 * selection is reported through the listener.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.edit.orderstockEdit.adapter.delegate.ProductChooseOrderStockAdapterDelegate

class ProductChooseOrderStockAdapter @Inject constructor(private val activity: Activity, private val preferencesHelper: PreferencesHelper) : BaseRecycleAdapter() {

    /**
     * Registers both delegates, load-more first, and hands the injected activity and preferences
     * to them. Returns this so the call can be chained after construction.
     */
    fun setListener(listener: (Product) -> Unit): ProductChooseOrderStockAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(ProductChooseOrderStockAdapterDelegate(activity, listener, preferencesHelper))
        return this
    }

}
