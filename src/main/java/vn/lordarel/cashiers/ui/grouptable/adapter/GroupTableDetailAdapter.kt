/*
 * Builds the RecyclerView adapter for a group's rooms, where setListener registers the one
 * delegate that draws Room items and returns this for chaining.
 */
package vn.lordarel.cashiers.ui.grouptable.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.grouptable.adapter.delegates.GroupTableDetailDelegate

class GroupTableDetailAdapter @Inject constructor(private val mActivity: Activity): BaseRecycleAdapter() {

    fun setListener(): GroupTableDetailAdapter {

        delegateManager.addDelegate(GroupTableDetailDelegate(mActivity))
        return this

    }
}
