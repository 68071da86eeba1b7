/*
 * Declares the view operations for the inventory list screen, including item counts and a total.
 * It also declares the presenter methods that load the list by offset and filter or reload it.
 */
package vn.lordarel.cashiers.ui.inventory.fragment.InventoryList

import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.ui.inventory.InventoryActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object InventoryListContract {
  interface View : MvpView {
    fun showInventory(list: MutableList<InventoryResult>)

    /**
     * isNotResult defaults to true, but isFirst has none, so a caller that omits the first
     * argument must pass isFirst by name.
     */
    fun updateUiByResult(isNotResult: Boolean = true,isFirst: Boolean)

    fun updateCount(current: Int,total: Int)

    fun displayRefreshing(isDisplay: Boolean)

    fun displayProgress(isDisplay: Boolean)

    fun showErrorLoad()

    val parent: InventoryActivity
    fun showTotalItem(total: Int?)
  }

  abstract class Presenter :
    BasePresenter<InventoryListContract.View>() {
    abstract fun loadInventory(offset: Int,isFirst: Boolean,filter: String)

    abstract fun reloadInventory()

  }
}
