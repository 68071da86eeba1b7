/*
 * Provides a recycler adapter built by injection with the hosting Activity. Its rows come from
 * GroupBookDetailAdapterDelegate, which is registered when setListener is called.
 */
package vn.lordarel.cashiers.ui.groupbook.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.groupbook.adapter.delegates.GroupBookDetailAdapterDelegate

class GroupBookDetailAdapter @Inject constructor(private val mActivity: Activity) : BaseRecycleAdapter() {

    fun setListener(): GroupBookDetailAdapter {
        // Each call adds one more delegate built with the hosting Activity.
        delegateManager.addDelegate(GroupBookDetailAdapterDelegate(mActivity))
        return this
    }
}
