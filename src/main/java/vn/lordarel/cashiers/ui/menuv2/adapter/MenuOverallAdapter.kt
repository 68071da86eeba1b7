/*
 * Product menu adapter whose listener method registers a load-more delegate and a
 * MenuOverallDelegate, handing it the tap and long-press callbacks, each called with the row
 * position and its Product.
 */
package vn.lordarel.cashiers.ui.menuv2.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.menuv2.adapter.delegates.MenuOverallDelegate

class MenuOverallAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {

    /**
     * Field-injected after construction; calling listener before injection throws on this lateinit
     * property.
     */
    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    fun listener(normalClick: (Int, Product) -> Unit, longClick: (Int, Product) -> Unit): MenuOverallAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(MenuOverallDelegate(activity, normalClick, longClick, preferencesHelper))
        return this
    }
}
