/*
 * Builds the second detail list layout from a detail row delegate, a bottom section delegate and a
 * load-more delegate, registered in that order with no fixed view types.
 */
package vn.lordarel.cashiers.ui.invoice.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.invoice.adapter.delegates.InvoiceAdapterDetailDelegateV2
import vn.lordarel.cashiers.ui.invoice.adapter.delegates.InvoiceDetailBottomDelegate

class InvoiceDetailAdapterV2 @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {
    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * preferencesHelper must be injected before this call, since the bottom delegate receives it
     * here; reading the lateinit property earlier throws.
     */
    fun setAdapter(): InvoiceDetailAdapterV2 {
        delegateManager.addDelegate(InvoiceAdapterDetailDelegateV2(activity))
        delegateManager.addDelegate(InvoiceDetailBottomDelegate(activity,preferencesHelper))
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        return this
    }
}
