/*
 * Recycler adapter for the inventory list. It registers load-more, inventory-row and group
 * delegates with the base delegate manager.
 */
package vn.lordarel.cashiers.ui.inventoryv2.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.ui.custom.groupdelegates.GroupInventoryDelegate
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.inventoryv2.adapter.delegate.InventoryDelegate

class InventoryAdapter @Inject constructor(private val activity: Activity):BaseRecycleAdapter(){

    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper

    /**
     * Call this after injection, because it reads the lateinit mPreferencesHelper. Only
     * InventoryDelegate gets the click callback. The method returns the adapter so it can be
     * chained at construction.
     */
    fun listener(listener: (item:InventoryResult)->Unit):InventoryAdapter{
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(InventoryDelegate(activity,mPreferencesHelper,listener))
        delegateManager.addDelegate(GroupInventoryDelegate(activity))

        return this
    }

}
