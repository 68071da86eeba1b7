/*
 * Builds the invoice detail list from three delegates pinned to view types 0, 1 and 2: load-more
 * progress, an empty placeholder and the detail rows. The row delegate's list mode and click
 * handler can be swapped later without touching the other two.
 */
package vn.lordarel.cashiers.ui.invoice.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.ResultItem
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.invoice.adapter.delegates.EmptyInvoiceDetailAdapterDelegates
import vn.lordarel.cashiers.ui.invoice.adapter.delegates.InvoiceDetailAdapterDelegates

class InvoiceDetailAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {

    fun listener(
        isList: Boolean,
        listener: (ResultItem) -> Unit
    ): InvoiceDetailAdapter {
        // Fixed view type numbers let changeDelegate find and replace the row delegate by number.
        delegateManager.addDelegate(0, LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(1, EmptyInvoiceDetailAdapterDelegates(activity))
        delegateManager.addDelegate(2, InvoiceDetailAdapterDelegates(activity, isList, listener))
        return this
    }

    fun changeDelegate(isList: Boolean, listener: (ResultItem) -> Unit): InvoiceDetailAdapter {
        // Removing type 2 first frees that slot for the new row delegate; types 0 and 1 stay
        // registered.
        delegateManager.removeDelegate(2)
        delegateManager.addDelegate(2,InvoiceDetailAdapterDelegates(activity, isList, listener))
        return this
    }
}
