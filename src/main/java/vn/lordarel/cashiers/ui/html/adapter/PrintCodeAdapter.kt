/*
 * A list adapter whose rows come from PrintCodeAdapterDelegate. listener registers that delegate
 * with the activity and the per-item PrintCode callback.
 */
package vn.lordarel.cashiers.ui.html.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.PrintCode
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.html.adapter.delegate.PrintCodeAdapterDelegate

class PrintCodeAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {

    /**
     * Returns the same adapter so registration can be chained onto construction.
     */
    fun listener(action: ((PrintCode) -> Unit)): PrintCodeAdapter {
        delegateManager.addDelegate(PrintCodeAdapterDelegate(activity, action))
        return this
    }
}
