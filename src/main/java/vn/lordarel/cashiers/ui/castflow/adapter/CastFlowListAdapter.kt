/*
 * Builds the cash flow list adapter by registering a load-more delegate and a delegate that draws
 * CastFlowResult rows, which look up account names in the given list and report taps to the
 * caller.
 */
package vn.lordarel.cashiers.ui.castflow.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.ui.castflow.adapter.delegates.CastFlowListDelegates
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter

class CastFlowListAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {

    /**
     * Returns the adapter itself so that setup can be chained onto construction.
     */
    fun listener(listAccount: List<Account>, itemClick:(resultCastFlow:CastFlowResult)->Unit): CastFlowListAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(CastFlowListDelegates(activity,itemClick,listAccount))
        return this
    }
}
