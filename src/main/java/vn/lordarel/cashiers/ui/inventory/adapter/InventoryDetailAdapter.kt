/*
 * Recycler adapter for inventory detail lines, built like InventoryAdapter: listener registers the
 * load-more delegate and an InventoryDetailResult row delegate carrying the click callback, then
 * returns this adapter for chaining. Each call registers a new pair.
 */
package vn.lordarel.cashiers.ui.inventory.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.inventory.adapter.delegates.InventoryDetailAdapterDelegate

class InventoryDetailAdapter
@Inject
constructor(private val activity: Activity) : BaseRecycleAdapter() {

    fun listener(listener : (InventoryDetailResult) -> Unit) : InventoryDetailAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(InventoryDetailAdapterDelegate(activity,listener))
        return this

    }

}
