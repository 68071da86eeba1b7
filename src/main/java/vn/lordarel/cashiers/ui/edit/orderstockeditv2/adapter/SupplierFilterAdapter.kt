/*
 * Builds the supplier-filter list adapter. It registers delegates on the delegate manager
 * inherited from BaseRecycleAdapter: one draws each SupplierResult row and passes taps to a
 * callback, and a LoadMoreAdapterDelegate is added after it.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.edit.orderstockeditv2.adapter.delegate.SupplierFilterDelegate

class SupplierFilterAdapter @Inject constructor(private val activity: Activity) :
    BaseRecycleAdapter() {

    /**
     * Each call adds both delegates again. It returns this so the call can be chained after
     * injection.
     */
    fun setAdapter(action: ((SupplierResult) -> Unit)): SupplierFilterAdapter {
        delegateManager.addDelegate(SupplierFilterDelegate(activity, action))
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        return this
    }
}
