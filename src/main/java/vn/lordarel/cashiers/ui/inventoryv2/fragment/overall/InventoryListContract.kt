/*
 * Declares the MVP contract for the inventory list screen. The presenter wires search to a
 * SearchView, loads pages by offset and filter, and hands fetched users to a callback. The view
 * shows rows and toggles progress, refreshing and empty-state UI.
 */
package vn.lordarel.cashiers.ui.inventoryv2.fragment.overall

import androidx.appcompat.widget.SearchView

import vn.lordarel.cashiers.data.model.UserDetail
import vn.lordarel.cashiers.ui.inventoryv2.InventoryActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object InventoryListContract {
    interface View : MvpView {
        val parent: InventoryActivity
        fun displayProgress(isDisplay: Boolean)
        fun displayRefreshing(isDisplay: Boolean)
        fun showInventory(list: List<Any>, isFirst: Boolean = false)
        /**
         * isNotResult defaults to true, so callers that pass only isFirst report an empty result.
         */
        fun updateUiByResult(isNotResult: Boolean = true, isFirst: Boolean)

    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun searchInventories(searchView: SearchView)
        abstract fun loadInventory(offset: Int, isFirst: Boolean, filter: String)
        abstract fun loadUsers(action: (List<UserDetail>) -> Unit)
    }
}
