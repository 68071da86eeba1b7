/*
 * Recycler adapter for partner lists. setListener registers a load-more row delegate and then a
 * partner row delegate, wiring tap and long-press callbacks that get the position and partner, and
 * returns the adapter for chaining.
 */
package vn.lordarel.cashiers.ui.partner.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.partner.adapter.delegates.PartnerDelegates

class PartnerAdapter @Inject constructor(private val mActivity: Activity) : BaseRecycleAdapter() {
    fun setListener(
        normalClick: ((Int, Partner) -> Unit),
        longClick: ((Int, Partner) -> Unit)
    ): PartnerAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(mActivity))
        delegateManager.addDelegate(PartnerDelegates(mActivity, normalClick, longClick))
        return this
    }
}
