/*
 * Builds a recycler adapter for Product rows: setAdapter adds a product delegate carrying the
 * click action, then a load-more delegate, and returns the same adapter for chaining.
 */
package vn.lordarel.cashiers.ui.history.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.history.adapter.delegates.ProductDelegate

class ProductAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {
    /**
     * This is the only place delegates are added, so it must run before the adapter is attached;
     * the order is the reverse of HistoryAdapter's.
     */
    fun setAdapter(action : (Product)->Unit) : ProductAdapter{
        delegateManager.addDelegate(ProductDelegate(activity,action))
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        return this
    }
}
