/*
 * Pairs the presenter and the view for inventory editing under one contract, with the presenter
 * bound to this View type through BasePresenter. The presenter takes a loaded inventory with its
 * detail rows, deletes items by id, searches by barcode, loads products by category and reports
 * current stock. The view switches between fragments, shows progress and unit choices, and marks
 * items as selected or unselected by id.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit

import io.reactivex.Observable
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object InventoryEditContract {
    abstract class Presenter : BasePresenter<View>() {
        abstract fun setListInventoryDetail(
            inventory: InventoryResult,
            listInventoryDetailResult: List<InventoryDetailResult>
        )

        abstract fun deleteItem(id: Int)
        abstract fun searchProductFollow(barcode: String)
        abstract fun getOfflineData(
            categorie: Categorie,
            pageSize: Int
        ): Observable<List<Product>>

        /**
         * Unlike getOfflineData, which returns an Observable for the caller to subscribe to, this
         * method hands the loaded products to action. The isOffline flag is passed on to the
         * implementation.
         */
        abstract fun getData(
            categorie: Categorie,
            pageSize: Int,
            isOffline: Boolean,
            action: (List<Product>) -> Unit
        )

        abstract fun chooseMoreProduct(productId: Int)
        /**
         * The stock value comes back through doAction rather than as a return value.
         */
        abstract fun getCurrentOnHand(id: Int, doAction: (currentOnHand: CurrentOnHand) -> Unit)

    }

    interface View : MvpView, ActivityView {
        fun insertInventoryEditDetailFragment()
        fun goInventoryEditOverAllFragment(
            inventory: InventoryResult,
            listInventoryDetailResult: List<InventoryDetailResult>
        )

        fun searchBarcode(barcode: String)
        fun showProcessDialog(isAddItem: Boolean)
        fun addProductFromBarcode(productResultRooms: Product)
        fun setDate(adjustmentDate: String)
        fun selectedItem(id: Int)
        fun unSelectedItem(id: Int)
        fun showChooseUnit(position: Int, inventoryDetailResult: InventoryDetailResult, listener: (InventoryDetailResult) -> Unit?)
        fun gotoGroupBookActivity()


    }
}
