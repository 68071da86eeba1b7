package vn.lordarel.cashiers.ui.groupsupplier.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.GroupMember
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.groupsupplier.adapter.delegates.SupplierGroupDelegate

/**
 * Recycler adapter for the supplier group list, built from a load-more row delegate and a group
 * row delegate that reports clicks with position and group.
 */
class SupplierGroupAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter(){

      @Inject
    lateinit var mDataManager: DataManager

    /**
     * Registers load-more first, then the group delegate with the click callback. Call it only
     * after injection has set mDataManager, or the lateinit read throws. Returns this for
     * chaining.
     */
    fun listener(itemClick: ((Int,GroupMember) -> Unit)): SupplierGroupAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(SupplierGroupDelegate(activity, mDataManager, itemClick))
        return this
    }
}
