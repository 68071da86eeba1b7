/*
 * Declares the MVP contract for the inventory detail screen. The presenter loads detail rows page
 * by page and deletes an inventory. The view renders rows, toggles progress and empty-state UI,
 * and reacts once a delete succeeds.
 */
package vn.lordarel.cashiers.ui.inventoryv2.fragment.detailview

import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.ui.inventoryv2.InventoryActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object InventoryDetailContract {
    interface View : MvpView {
        val parent: InventoryActivity
        fun showInventoryDetail(list: List<InventoryDetailResult>, isFirst: Boolean)
        /**
         * In the presenter, isNotResult is true only when a first page arrives empty.
         */
        fun updateUiByResult(isNotResult: Boolean)
        fun displayProgress(isDisplay: Boolean)
        fun setTitleActionBarByUi()
        fun actionDeleteCompletely()
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun loadInventoryDetail(inventoryResult: InventoryResult, skip: Int, isFirst: Boolean)
        abstract fun deleteInventory(inventoryResult: InventoryResult)
        abstract fun deleteInventoryCompletely(inventoryResult: InventoryResult)

    }

}
