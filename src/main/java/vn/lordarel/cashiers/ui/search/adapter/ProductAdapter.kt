/*
 * Configures a product-search list adapter through one chained call. That call registers a
 * load-more row delegate and a product row delegate with the base adapter's delegate manager.
 * Injection must fill preferencesHelper before setListener runs, because the product delegate
 * receives that helper.
 */
package vn.lordarel.cashiers.ui.search.adapter

import android.app.Activity
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.search.adapter.delegates.ProductAdapterDelegate
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import javax.inject.Inject

class ProductAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {

    @Inject
    lateinit var preferencesHelper: PreferencesHelper


    /**
     * The listener maps each product to a Double and goes to the product delegate with the search
     * text and quantity flag. It returns this, so the call can be chained.
     */
    fun setListener(searchText: String = "", isNoneQuantity: Boolean = false, listener: (Product) -> Double): ProductAdapter {
        // The cast throws ClassCastException unless the injected activity is a BaseActivity.
        val wh960Screen = (activity as BaseActivity).isWh960Screen()
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(ProductAdapterDelegate(activity, listener, wh960Screen, isNoneQuantity, preferencesHelper, searchText))
        return this
    }


}
