/*
 * Pairs a view interface with an abstract presenter bound to it through BasePresenter; the
 * presenter's two lookups deliver their result to a caller-supplied callback rather than returning
 * it.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2

import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object OrderStockEditContract {
    interface View : MvpView, ActivityView {
        fun actionBarCode(barcode: String)
        fun goToSearchActivity(listProduct: List<Product?>)
        fun goToEditFragment( orderStockResult: OrderStockResult?)
        fun updateCurrentStateInListSearchProduct()
    }

    abstract class Presenter : BasePresenter<View>() {
        /**
         * Callers should not count on this callback running: the implementation skips it and shows
         * a toast when no usable product is found.
         */
        abstract fun searchProductByCode(code: String, action: (Product) -> Unit)
        abstract fun getCurrentOnHand(product: Product, action: (CurrentOnHand) -> Unit)
    }
}
