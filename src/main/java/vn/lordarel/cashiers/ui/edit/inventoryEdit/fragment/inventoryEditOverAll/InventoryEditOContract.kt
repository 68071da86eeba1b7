/*
 * Defines the MVP contract for the inventory edit overview screen. The View shows, appends or
 * replaces lists of inventory detail rows, and also shows the adjustment date text, update
 * outcomes and progress state. It exposes its host InventoryEditActivity and that activity's
 * presenter. The Presenter is typed to this View through BasePresenter. It declares loading,
 * adding by product or by category, reloading, repeat loading from a map, per-position cost and
 * actual count edits, and posting a status and description to the server.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.fragment.inventoryEditOverAll

import java.util.HashMap

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.edit.inventoryEdit.InventoryEditActivity
import vn.lordarel.cashiers.ui.edit.inventoryEdit.InventoryEditPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object InventoryEditOContract {

    interface View : MvpView {
        fun showInventoryDetail(list: List<InventoryDetailResult>)
        fun addInventoryDetail(list: List<InventoryDetailResult>)
        fun reNewFragment(list: List<InventoryDetailResult>)
        fun showAdjustmentDate(adjustmentDateDisplay: String)
        /**
         * Reports two separate flags, success and too-fast, so both can be shown from one call.
         */
        fun showUpdateData(isSuccess: Boolean, isTooFast: Boolean)
        val parent: InventoryEditActivity
        val presenterParent: InventoryEditPresenter
        /**
         * Callers that pass no argument get isNotResult = true.
         */
        fun updateUiByResult(isNotResult: Boolean = true)
        fun showProcessDialog(isShow: Boolean)
        fun displayProgress(isDisplay: Boolean)
    }

    abstract class Presenter : BasePresenter<InventoryEditOContract.View>() {
        abstract fun getCurrentTimeDynamic()
        abstract fun loadInventoryDetail(inventoryResult: InventoryResult)

        abstract fun addInventoryDetail(product: Product)
        abstract fun addInventoryDetail(categorie: Categorie)
        abstract fun reloadInventoryDetail()
        abstract fun loadRepeatInventoryDetail(list: HashMap<Int, Double>)
        abstract fun postOnServer(status: Int, description: String)
        /**
         * Both edit methods address a row by its position in the detail list and take the new
         * numeric value.
         */
        abstract fun costItemChange(position: Int, value: Double)
        abstract fun actualCountItemChange(position: Int, value: Double)
    }

}
