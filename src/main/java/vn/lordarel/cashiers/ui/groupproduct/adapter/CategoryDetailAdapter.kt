/*
 * Builds the adapter for one category's product list by adding a load-more delegate and a
 * product-row delegate to the inherited delegate manager.
 */
package vn.lordarel.cashiers.ui.groupproduct.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.groupproduct.adapter.delegates.CategoryDetailDelegate

class CategoryDetailAdapter @Inject constructor(private val activity: Activity) :
    BaseRecycleAdapter() {

    /**
     * Each call adds both delegates again, so call it once per adapter. It returns this so the
     * call can be chained.
     */
    fun setAdapter(): CategoryDetailAdapter {
        delegateManager.addDelegate(
            LoadMoreAdapterDelegate(
                activity
            )
        )
        delegateManager.addDelegate(
            CategoryDetailDelegate(
                activity
            )
        )
        return this
    }


}
