/*
 * Recycler adapter for partner groups. listener registers a load-more delegate and a group
 * delegate that gets the item-click callback, then returns the adapter for chaining.
 */
package vn.lordarel.cashiers.ui.grouppartner.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.grouppartner.adapter.delegates.GroupPartnerDelegates

class GroupPartnerAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {

    /**
     * The callback receives the PartnerGroup and its Int position, the same pair
     * goToDetailFragment takes.
     */
    fun listener(itemClick: (PartnerGroup, Int) -> Unit): GroupPartnerAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(GroupPartnerDelegates(activity, itemClick))
        return this
    }
}
