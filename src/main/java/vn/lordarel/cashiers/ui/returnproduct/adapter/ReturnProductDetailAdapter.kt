/*
 * Builds the list adapter for return product detail rows by registering a load-more delegate and a
 * detail-row delegate with the inherited delegateManager.
 */
package vn.lordarel.cashiers.ui.returnproduct.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.returnproduct.adapter.delegate.ReturnProductDetailAdapterDelegate

class ReturnProductDetailAdapter @Inject constructor(private val  activity: Activity) :
    BaseRecycleAdapter() {

    /**
     * Returns this so the injected adapter can be configured in one chained expression.
     */
    fun listener(): ReturnProductDetailAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(ReturnProductDetailAdapterDelegate(activity))
        return this
    }
}
