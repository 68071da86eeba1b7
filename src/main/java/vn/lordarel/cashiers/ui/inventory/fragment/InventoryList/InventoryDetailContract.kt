/*
 * Declares the operations the inventory detail view must provide and the two loading entry points
 * its presenter implements. The presenter is bound to this View through BasePresenter.
 */
package vn.lordarel.cashiers.ui.inventory.fragment.InventoryList

import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.ui.inventory.InventoryActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object InventoryDetailContract {
  interface View : MvpView {
    fun showInventoryDetail(list: MutableList<InventoryDetailResult>)

    /**
     * isNotResult defaults to true.
     */
    fun updateUiByResult(isNotResult: Boolean = true)

    fun displayRefreshing(isDisplay: Boolean)

    fun displayProgress(isDisplay: Boolean)

    fun showErrorLoad()

    fun showDeleteButton(isShow: Boolean)

    fun actionDeteleteInventory()

    val parent: InventoryActivity

  }

  abstract class Presenter :
    BasePresenter<InventoryDetailContract.View>() {
    abstract fun loadInventoryDetail(inventoryResult: InventoryResult)

    /**
     * Has no fetch of its own; it only shows again what an earlier loadInventoryDetail kept.
     */
    abstract fun reloadInventoryDetail()

  }
}
