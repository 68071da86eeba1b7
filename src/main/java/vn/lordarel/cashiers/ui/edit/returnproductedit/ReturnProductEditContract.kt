/*
 * Defines the contract between the return-product edit screen and its presenter. The view handles
 * navigation, refreshing the search list and barcode actions. The presenter fetches stock on hand
 * and looks up products by code, returning results through callbacks.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit

import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ResultReturnProduct
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ReturnProductEditContract {
    interface View : MvpView, ActivityView {
        fun goToEditFragment(resultReturnProduct: ResultReturnProduct)
        fun goToSearchActivity(listProduct: List<Product>)
        fun updateCurrentStateInListSearchProduct()
        fun actionBarCode(barcode: String)
    }

    /**
     * Both lookups pass their result to the given action lambda instead of returning it.
     */
    abstract class Presenter : BasePresenter<View>() {
        abstract fun getCurrentOnHand(product: Product, action: (CurrentOnHand) -> Unit)
        abstract fun searchProductByCode(code: String, action: (Product) -> Unit)
    }
}
