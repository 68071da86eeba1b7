/*
 * Recycler adapter for choosing products: setListener registers a load-more delegate and a
 * ProductChooseDelegate that gets the click callback and the injected PreferencesHelper.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter.delegate.ProductChooseDelegate

class ProductChooseAdapter @Inject constructor(private val activity: Activity, private val preferencesHelper: PreferencesHelper) : BaseRecycleAdapter() {

    fun setListener(listener: (product: Product) -> Unit): ProductChooseAdapter {
        // The load-more delegate is added before the product delegate, and a second call adds both
        // delegates again.
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(ProductChooseDelegate(activity, listener, preferencesHelper))
        return this
    }
}
