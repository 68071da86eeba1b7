/*
 * Recycler adapter for editable inventory detail rows; all row behaviour comes from a single
 * InventoryDetailDelegate that is built from the callbacks.
 */
package vn.lordarel.cashiers.ui.inventoryv2.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.inventoryv2.adapter.delegate.InventoryDetailDelegate

class InventoryDetailAdapter@Inject constructor(private val mActivity: Activity) : BaseRecycleAdapter(){
    /**
     * The mActivity parameter shadows the constructor property, so the delegate gets the passed
     * activity. Every callback receives the row position and item, and the count and cost
     * callbacks also get the new Double.
     */
    fun setListener(
        mActivity: Activity,
        clickSize: (position: Int, item: InventoryDetailResult) -> Unit,
        deleteItem: (position: Int, item: InventoryDetailResult) -> Unit,
        actualCountChange: (position: Int, actualCount:Double, item: InventoryDetailResult) -> Unit,
        costItemChange: (position: Int, costPrice:Double, item: InventoryDetailResult) -> Unit,
        canViewCost:Boolean,
        canUpdateCost:Boolean
    ):InventoryDetailAdapter{
        delegateManager.addDelegate(InventoryDetailDelegate(mActivity,clickSize,deleteItem,actualCountChange,costItemChange,canViewCost,canUpdateCost))
        return this
    }
}
