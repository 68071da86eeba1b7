/*
 * Recycler adapter whose rows come from a MultiChoiceDelegate; setAdapter registers it with a
 * position-and-flag callback and returns the adapter for chaining.
 */
package vn.lordarel.cashiers.ui.partner.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.ui.basic.adapter.delegates.MultiChoiceDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter

class MultiChoiceAdapter @Inject constructor(val activity: Activity) : BaseRecycleAdapter() {
    fun setAdapter(action: (Int, Boolean) -> Unit): MultiChoiceAdapter {
        delegateManager.addDelegate(MultiChoiceDelegate(activity, action))
        return this
    }
}
