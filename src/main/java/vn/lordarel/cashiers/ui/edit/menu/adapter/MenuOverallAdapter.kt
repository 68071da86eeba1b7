/*
 * Builds the adapter for the menu's product list: setListener registers a load-more delegate and
 * then a product delegate that carries both click callbacks, and returns the adapter so the call
 * can be chained.
 */
package vn.lordarel.cashiers.ui.edit.menu.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.edit.menu.adapter.delegates.MenuOverallDelegate

/**
 * The activity is used only to build the two delegates.
 */
class MenuOverallAdapter @Inject constructor(private val mActivity: Activity) : BaseRecycleAdapter() {

    fun setListener(
        normalClick: (position: Int, product: Product) -> Unit,
        longClick: (position: Int, product: Product) -> Unit
    ): MenuOverallAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(mActivity))
            delegateManager.addDelegate(MenuOverallDelegate(mActivity, normalClick, longClick))
        return this
    }
}
