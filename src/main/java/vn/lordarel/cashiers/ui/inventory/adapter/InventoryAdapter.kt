/*
 * Recycler adapter for inventory count sheets: listener registers the load-more delegate and the
 * InventoryResult row delegate that receives the click callback, then returns the adapter so the
 * call can be chained after injection.
 */
package vn.lordarel.cashiers.ui.inventory.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.inventory.adapter.delegates.InventoryAdapterDelegate

class InventoryAdapter
@Inject
constructor(private val activity: Activity) : BaseRecycleAdapter() {

    fun listener(listener : (InventoryResult) -> Unit) : InventoryAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(InventoryAdapterDelegate(activity,listener))
        return this

    }

}
