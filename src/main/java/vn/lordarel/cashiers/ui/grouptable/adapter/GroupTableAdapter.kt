/*
 * Builds the RecyclerView adapter for the group list by registering a RoomGroup row delegate and a
 * load-more delegate.
 */
package vn.lordarel.cashiers.ui.grouptable.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.grouptable.adapter.delegates.GroupTableDelegate

class GroupTableAdapter @Inject constructor(private val activity: Activity): BaseRecycleAdapter() {

    /**
     * Returns this so calls can be chained, and normalClick reaches each RoomGroup row through
     * GroupTableDelegate.
     */
    fun setAdapter(normalClick: (RoomGroup) -> Unit): GroupTableAdapter {
        delegateManager.addDelegate(GroupTableDelegate(activity, normalClick))
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        return this
    }
}
