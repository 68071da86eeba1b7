/*
 * Lists ServerEvents rows through ShopAdapterDelegate and passes both tap and long-press callbacks
 * on to the caller, each receiving the ServerEvents item.
 */
package vn.lordarel.cashiers.ui.main.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.main.adapter.delegates.ShopAdapterDelegate

class ShopAdapter @Inject constructor(activity: Activity) : BaseRecycleAdapter() {
    private val mActivity: Activity = activity
    fun setListener(listener: (item: ServerEvents) -> Unit,longClick: (positon: ServerEvents) -> Unit): ShopAdapter {
        // Each lambda only forwards its item to the matching caller callback.
        delegateManager.addDelegate(
                ShopAdapterDelegate(mActivity, {
                    listener(it)
                }, {
                    longClick(it)
                }))
        return this
    }
}
