/*
 * Provides a recycler adapter for categories whose rows come from GroupBookAdapterDelegate.
 * setListener wires the see-detail and add-to-order callbacks into that delegate and returns the
 * adapter for chaining.
 */
package vn.lordarel.cashiers.ui.groupbook.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.groupbook.adapter.delegates.GroupBookAdapterDelegate

class GroupBookAdapter @Inject constructor(private val mActivity: Activity) : BaseRecycleAdapter() {

    fun setListener(seeDetail: (Int, Categorie) -> Unit, addToListOrder: (Int, Categorie) -> Unit): GroupBookAdapter {
        // Each call appends another delegate instead of replacing the earlier callbacks.
        delegateManager.addDelegate(GroupBookAdapterDelegate(mActivity, seeDetail, addToListOrder))

        return this
    }
}
