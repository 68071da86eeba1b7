/*
 * Sets the view and presenter contract for the inventory edit screen. The View handles barcode
 * actions, opens the search or edit screens and refreshes the search list. The Presenter, typed to
 * that View through BasePresenter, looks up products by code and fetches on-hand stock, returning
 * each result through a callback.
 */
package vn.lordarel.cashiers.ui.edit.inventoryeditv2

import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object InventoryEditContract {
    interface View : MvpView, ActivityView {
        fun actionBarCode(barCode: String)
        fun goToSearchActivity(listProduct: List<Product>)
        fun goToEditFragment(inventoryResult: InventoryResult)
        fun updateCurrentStateInListSearchProduct()
    }

    abstract class Presenter : BasePresenter<InventoryEditContract.View>() {
        abstract fun searchProductByCode(code: String, action: (Product) -> Unit)
        abstract fun getCurrentOnHand(product: Product, action: (CurrentOnHand) -> Unit)
    }
}
