/*
 * Declares the MVP contract for the inventory screen: the view operations the presenter drives,
 * and the abstract presenter that a concrete class such as InventoryPresenter implements over
 * BasePresenter typed to this View.
 */
package vn.lordarel.cashiers.ui.inventory

import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object InventoryContract{
    interface View: ActivityView,MvpView {
        fun goToInventoryEditActivity(inventoryResult: InventoryResult,inventoryDetails : List<InventoryDetailResult>)
        fun actionDeteleteInventory(inventoryResult: InventoryResult)
        fun updateFragmentAfterDelete(inventoryResult: InventoryResult)
        fun insertInventoryDetailFragment()
        fun updateInventoryDetailFragment(inventoryResult: InventoryResult)
        fun goInventoryOverAllFragment()
        fun showTotalItem(total : Int)
        fun showCodeInventory(inventoryResult: InventoryResult?)
        fun showTime(inventoryResult: InventoryResult?)
        /**
         * The presenter passes (true, false) after a delete completes, (false, true) when the
         * error message contains 400, and (false, false) for any other failure or for an id of
         * zero or less.
         */
        fun showUpdateData(isSuccess: Boolean, isTooFast: Boolean)
        fun showDialogLoading(isLoading: Boolean)
    }
    abstract class Presenter : BasePresenter<View>(){
        abstract fun deteleInventory(inventoryCountId :Int)
        abstract fun setTotalItem(total: Int?)
        abstract fun setTime(inventoryResult: InventoryResult?)
    }
}
