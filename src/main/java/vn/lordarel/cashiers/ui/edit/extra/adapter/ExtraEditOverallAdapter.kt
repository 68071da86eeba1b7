/*
 * RecyclerView adapter for the list of extras, built on the delegate-based base adapter.
 * setListener registers an ExtraEditOverallDelegate that carries the tap and long-press callbacks,
 * then returns the adapter for chaining.
 */
package vn.lordarel.cashiers.ui.edit.extra.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.edit.extra.adapter.delegates.ExtraEditOverallDelegate

class ExtraEditOverallAdapter @Inject constructor(private val mActivity: Activity) : BaseRecycleAdapter(){

    /**
     * Each call adds another delegate to the manager, so one call per adapter gives one handler
     * for Extra rows.
     */
    fun setListener(normalClick: (index: Int, extra: Extra) -> Unit, longClick: (index: Int, extra: Extra) -> Unit): ExtraEditOverallAdapter {
        this.getDelegateManager().addDelegate(ExtraEditOverallDelegate(mActivity, normalClick, longClick))
        return this
    }

}
