/*
 * Recycler adapter for Extra items whose rows are handled by a delegate registered at setup time.
 * Callers get it through injection, then call setListener before use.
 */
package vn.lordarel.cashiers.ui.restaurantV2.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.restaurantV2.adapter.delegates.ExtraV2AdapterDelegate

class ExtraV2Adapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {

    /**
     * Hands the item callback and the data-change callback to a new ExtraV2AdapterDelegate and
     * returns the adapter itself so setup can be chained.
     */
    fun setListener(listener: (Extra) -> Unit, changeData: () -> Unit): ExtraV2Adapter {

        this.delegateManager.addDelegate(ExtraV2AdapterDelegate(activity, listener, changeData))
        return this
    }

}
