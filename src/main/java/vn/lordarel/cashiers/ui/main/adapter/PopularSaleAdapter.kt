/*
 * Builds an adapter for popular product rows plus a load-more row. setAdapter adds both delegates
 * and returns the adapter for chaining.
 */
package vn.lordarel.cashiers.ui.main.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.main.adapter.delegates.PopularProductDelegate

class PopularSaleAdapter @Inject constructor(private val mActivity: Activity) : BaseRecycleAdapter() {
    fun setAdapter(): PopularSaleAdapter {
        delegateManager.addDelegate(PopularProductDelegate(mActivity))
        delegateManager.addDelegate(LoadMoreAdapterDelegate(mActivity))
        return this
    }
}
