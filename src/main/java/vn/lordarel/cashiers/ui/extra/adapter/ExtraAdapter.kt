/*
 * A recycler adapter for Extra items whose rows come from an ExtraAdapterDelegate.
 */
package vn.lordarel.cashiers.ui.extra.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.extra.adapter.delegates.ExtraAdapterDelegate

class ExtraAdapter @Inject
constructor(private val activity: Activity) : BaseRecycleAdapter() {


    // Each call adds one more delegate and returns this adapter, so calls can be chained after
    // construction.
    fun setListener(listener: (Extra) -> Unit, changeData: () -> Unit): ExtraAdapter {
        delegateManager.addDelegate(ExtraAdapterDelegate(this.activity, listener, changeData))
        return this
    }
}
