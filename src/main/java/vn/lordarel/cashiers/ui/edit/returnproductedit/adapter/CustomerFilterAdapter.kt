/*
 * Builds the list adapter for choosing a customer. setAdapter registers a delegate that draws
 * Partner rows and passes taps to the caller's action. It also registers a load-more delegate. It
 * then returns the adapter, so the call can be chained.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.edit.returnproductedit.adapter.delegate.CustomerFilterDelegate

class CustomerFilterAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {
    /**
     * Call this once before use, because each call registers both delegates again.
     */
    fun setAdapter(action: (partner: Partner) -> Unit): CustomerFilterAdapter {
        delegateManager.addDelegate(CustomerFilterDelegate(activity,action))
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        return this
    }
}
