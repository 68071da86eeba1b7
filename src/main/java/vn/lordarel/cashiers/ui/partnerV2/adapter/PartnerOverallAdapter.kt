/*
 * Builds the partner list adapter on top of BaseRecycleAdapter, whose delegate manager holds a
 * load-more row delegate and a partner row delegate. Callers must call setListener before use,
 * because that call registers both delegates.
 */
package vn.lordarel.cashiers.ui.partnerV2.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.partnerV2.adapter.delegates.PartnerAdapterDelegate

class PartnerOverallAdapter @Inject constructor(private val mActivity: Activity) : BaseRecycleAdapter() {

    /**
     * Returns the same adapter so the call can be chained after injection. Both click lambdas go
     * straight to PartnerAdapterDelegate.
     */
    fun setListener(normalClick: (position: Int, item: Partner) -> Unit,
                    longClick: (position: Int, item: Partner) -> Unit): PartnerOverallAdapter {
        getDelegateManager().addDelegate(LoadMoreAdapterDelegate(mActivity))
        getDelegateManager().addDelegate(PartnerAdapterDelegate(mActivity, normalClick, longClick))
        return this
    }
}
