/*
 * A list adapter whose rows come from PrintCodeFilterAdapterDelegate. listener registers that
 * delegate with the activity and the PrintCode callback for each item.
 */
package vn.lordarel.cashiers.ui.html.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.PrintCode
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.html.adapter.delegate.PrintCodeFilterAdapterDelegate

class PrintCodeFilterAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {

    /**
     * Returns this same adapter, so the call can be chained right after construction.
     */
    fun listener(action: ((PrintCode) -> Unit)): PrintCodeFilterAdapter {
        delegateManager.addDelegate(PrintCodeFilterAdapterDelegate(activity, action))
        return this
    }
}
