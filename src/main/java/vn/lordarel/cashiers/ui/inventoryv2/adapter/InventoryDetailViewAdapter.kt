/*
 * Read-only detail adapter: setAdapter registers the detail view delegate, then the load-more
 * delegate, and returns the adapter for chaining.
 */
package vn.lordarel.cashiers.ui.inventoryv2.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.inventoryv2.adapter.delegate.InventoryDetailViewDelegate

class InventoryDetailViewAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter(){
    fun setAdapter():InventoryDetailViewAdapter{
        delegateManager.addDelegate(InventoryDetailViewDelegate(activity))
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        return this
    }
}
