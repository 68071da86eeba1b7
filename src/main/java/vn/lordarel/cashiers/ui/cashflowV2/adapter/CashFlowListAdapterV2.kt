/*
 * Provides a delegate-driven recycler adapter for cash-flow result rows plus a load-more row.
 * listener adds both delegates to the inherited delegateManager, passing the click callback to the
 * row delegate, and returns the adapter so setup can be chained after construction.
 */
package vn.lordarel.cashiers.ui.cashflowV2.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.ui.cashflowV2.adapter.delegates.CashFlowAdapterDelegatesV2
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter

class CashFlowListAdapterV2 @Inject constructor(
        private val activity: Activity) : BaseRecycleAdapter() {

    fun listener(normalClick: (CastFlowResult) -> Unit): CashFlowListAdapterV2 {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(CashFlowAdapterDelegatesV2(activity, normalClick))
        return this
    }
}
