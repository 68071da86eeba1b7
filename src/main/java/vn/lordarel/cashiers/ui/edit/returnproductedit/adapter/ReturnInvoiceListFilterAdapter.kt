/*
 * Builds the list adapter for choosing an invoice. listener registers a delegate that draws
 * ResultInvoice rows and sends taps to the caller's action. It then registers a load-more delegate
 * and returns the same adapter, so the call can be chained after injection.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.ResultInvoice
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.edit.returnproductedit.adapter.delegate.ReturnInvoiceListFilterAdapterDelegate

class ReturnInvoiceListFilterAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {
    fun listener(action: (invoice: ResultInvoice) -> Unit): ReturnInvoiceListFilterAdapter {
        delegateManager.addDelegate(ReturnInvoiceListFilterAdapterDelegate(activity,action))
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        return this
    }
}
