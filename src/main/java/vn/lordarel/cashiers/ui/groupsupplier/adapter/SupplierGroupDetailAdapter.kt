package vn.lordarel.cashiers.ui.groupsupplier.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.groupsupplier.adapter.delegates.SupplierGroupDetailDelegate

/**
 * Recycler adapter for a supplier group's detail list, assembled from a load-more delegate and a
 * detail row delegate.
 */
class SupplierGroupDetailAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter(){
    /**
     * Registers both delegates, load-more first, so rows can be rendered; returns this so it
     * chains after construction.
     */
    fun setAdapter(): SupplierGroupDetailAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(SupplierGroupDetailDelegate(activity))
        return this
    }
}
