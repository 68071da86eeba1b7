/*
 * Sets up the product list adapter for the search pages by registering a load-more delegate and a
 * product row delegate. Each registration happens in setListener, which returns the adapter so the
 * call can be chained.
 */
package vn.lordarel.cashiers.ui.searchself.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.searchself.adapter.delegates.ProductAdapterDelegate

class ProductAdapter @Inject constructor(
    private val activity: Activity,
    private val preferencesHelper:PreferencesHelper
) : BaseRecycleAdapter(){

    /**
     * Nothing is registered until this runs, and every call adds two more delegates, with the
     * load-more one first.
     */
    fun setListener(listener: (Product) -> Unit):ProductAdapter{
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(ProductAdapterDelegate(activity,listener,preferencesHelper))
        return this
    }
}
