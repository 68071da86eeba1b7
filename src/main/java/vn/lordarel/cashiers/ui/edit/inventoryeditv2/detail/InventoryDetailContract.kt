/*
 * Defines the MVP pair for the inventory detail screen. The presenter loads a count's lines,
 * refreshes on-hand quantities and saves the count. It drives the view through progress, list,
 * count and reload callbacks, and it reaches the parent activity for toasts and connectivity
 * messages.
 */
package vn.lordarel.cashiers.ui.edit.inventoryeditv2.detail

import vn.lordarel.cashiers.data.model.InventoryDetail
import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.edit.inventoryeditv2.InventoryEditActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object InventoryDetailContract {
    interface View: MvpView {
        fun showInventoryDetail(list: List<InventoryDetailResult>)
        fun updateCount(count: Int)
        fun updateUiByResult(isNotResult: Boolean = true)
        fun reloadInventoryDetail(inventoryDetail: InventoryDetail)
        fun displayProgress(isDisplay: Boolean)
        fun getParent(): InventoryEditActivity
    }
    abstract class Presenter : BasePresenter<View>() {
        abstract fun loadInventoryDetail(inventoryResult: InventoryResult)
        abstract fun getOnHand(listProduct: List<Product>)
        /**
         * onFailure defaults to a no-op, so callers may pass only the success action; the
         * presenter runs at most one of the two per call.
         */
        abstract fun postOnServer(inventoryResult: InventoryResult, onFailure: () -> Unit = {}, action: () -> Unit)
        abstract fun isReadPermissionFlowGroup(permissionName : String)
    }
}
