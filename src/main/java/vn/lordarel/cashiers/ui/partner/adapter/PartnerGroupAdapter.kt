/*
 * Recycler adapter for partner groups; setAdapter registers a PartnerGroupDelegates with a
 * position-and-flag callback and returns the adapter for chaining.
 */
package vn.lordarel.cashiers.ui.partner.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.partner.adapter.delegates.PartnerGroupDelegates

class PartnerGroupAdapter @Inject constructor(val activity: Activity) : BaseRecycleAdapter() {
    fun setAdapter(action: (Int, Boolean)-> Unit): PartnerGroupAdapter {
        delegateManager.addDelegate(PartnerGroupDelegates(activity, action))
        return this
    }
}
