/*
 * Adapter whose row handling comes from a MenuTodayAdapterDelegate registered in setListener,
 * built from the injected Activity and the delete callback.
 */
package vn.lordarel.cashiers.ui.selforder.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.selforder.adapter.delegates.MenuTodayAdapterDelegate

class MenuTodayAdapter @Inject constructor(private val mActivity: Activity) : BaseRecycleAdapter() {

    /**
     * Each call adds another delegate to the inherited delegate manager, so calling it twice
     * registers two; returns this for chaining.
     */
    fun setListener(deleteItem: (position: Int, item: Product) -> Unit): MenuTodayAdapter {
        delegateManager.addDelegate(MenuTodayAdapterDelegate(mActivity, deleteItem))
        return this
    }

}
