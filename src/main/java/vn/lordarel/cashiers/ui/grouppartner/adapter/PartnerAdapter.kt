/*
 * Recycler adapter for partners. setAdapter registers a load-more delegate and a partner delegate
 * with no click callback, then returns the adapter so it can be chained after injection.
 */
package vn.lordarel.cashiers.ui.grouppartner.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.grouppartner.adapter.delegates.PartnerDelegates

class PartnerAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {

    fun setAdapter(): PartnerAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(PartnerDelegates(activity))
        return this
    }
}
