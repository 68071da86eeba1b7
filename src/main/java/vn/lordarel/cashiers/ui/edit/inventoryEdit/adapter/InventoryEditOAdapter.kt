/*
 * Recycler adapter for inventory detail rows whose row behaviour comes from the
 * InventoryEditODelegate that setListener registers, wired to callbacks for size clicks, deletion,
 * and actual-count and cost changes given as Double values. The injected mActivity is stored, but
 * setListener passes the activity given to it.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter.delegate.InventoryEditODelegate

class InventoryEditOAdapter @Inject
constructor (private val mActivity: Activity) : BaseRecycleAdapter() {
    fun setListener(mActivity: Activity, clickSize: (position: Int, item: InventoryDetailResult) -> Unit,
                    deleteItem: (position: Int, item: InventoryDetailResult) -> Unit,
                    actualCountChange: (position: Int, setValue: Double, item: InventoryDetailResult) -> Unit,
                    costItemChange: (position: Int, setValue: Double, item: InventoryDetailResult) -> Unit)
            : InventoryEditOAdapter {
        // Each call adds a new delegate to delegateManager rather than replacing one; returning
        // this lets the call be chained right after injection.
        delegateManager.addDelegate(InventoryEditODelegate(mActivity, clickSize, deleteItem, actualCountChange, costItemChange))
        return this
    }
}
