/*
 * Provides a delegate-driven recycler adapter for Partner rows plus a load-more row. setAdapter
 * adds the partner delegate with the given callback, then the load-more delegate, to the inherited
 * delegateManager. It returns the adapter so construction and setup chain in one expression.
 */
package vn.lordarel.cashiers.ui.cashflowV2.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.cashflowV2.adapter.delegates.PartnerDelegates
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter

class PartnerAdapter @Inject constructor(private val mActivity: Activity) : BaseRecycleAdapter() {
    fun setAdapter(actionChoose: (Int, Partner) -> Unit): PartnerAdapter {
        delegateManager.addDelegate(PartnerDelegates(mActivity, actionChoose))
        delegateManager.addDelegate(LoadMoreAdapterDelegate(mActivity))
        return this
    }
}
