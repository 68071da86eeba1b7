/*
 * Builds an adapter for checkable group rows by registering one delegate that reports each row's
 * position and new checked state to the caller's action.
 */
package vn.lordarel.cashiers.ui.supplier.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.supplier.adapter.delegates.SupplierGroupDelegates

class SupplierGroupAdapter @Inject constructor(val activity: Activity) : BaseRecycleAdapter() {
    fun setAdapter(action: (position: Int, isChecked: Boolean) -> Unit): SupplierGroupAdapter{
        delegateManager.addDelegate(SupplierGroupDelegates(activity, action))
        return this
    }
}
