/*
 * Builds the invoice list adapter by registering three item delegates on the base adapter's
 * delegate manager: load-more progress, invoice rows and order groups. One list can then mix these
 * row kinds, each drawn by the delegate that claims it.
 */
package vn.lordarel.cashiers.ui.invoice.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.Result
import vn.lordarel.cashiers.ui.custom.groupdelegates.GroupOrdersDelegate
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.invoice.adapter.delegates.InvoiceAdapterDelegates

class InvoiceAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {

    /**
     * Registers the delegates rather than only storing a listener, and returns this so it can be
     * chained after injection. The flags, preferences, accounts and click callback go only to the
     * invoice row delegate.
     */
    fun listener(
        isScreenShop: Boolean,
        isWh960:Boolean,
        preferencesHelper: PreferencesHelper,
        listAccount: List<Account>,
        listener: (Result, Int) -> Unit
    ): InvoiceAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(InvoiceAdapterDelegates(activity,isScreenShop, isWh960, preferencesHelper, listAccount, listener))
        delegateManager.addDelegate(GroupOrdersDelegate(activity))
        return this
    }
}
