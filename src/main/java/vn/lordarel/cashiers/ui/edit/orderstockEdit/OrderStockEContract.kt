/*
 * Declares the MVP contract for an order-stock edit screen, pairing a View with a Presenter typed
 * on that View through BasePresenter. The presenter side loads products by category, resolves
 * barcodes, fetches on-hand stock and edits the detail list, while the view side shows dates,
 * selection, unit choice and a progress dialog.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit

import io.reactivex.Observable
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object OrderStockEContract {
    interface View : MvpView, ActivityView {
        fun setDate(adjsutmentDate: String)

        fun goOrderStockActivityEditOverAllFragment(orderStockResult: OrderStockResult, detailList: MutableList<OrderStockListDetailResult>)

        fun gotoGroupBookActivity()

        fun insertOrderStockEditDetailFragment()

        fun addProductfromBarCode(product: Product)

        fun selectItem(productID: Int)

        fun unSelectItem(productID: Int)

        fun searchBarcode(barcode: String)

        fun showProcessDialog(isShow: Boolean)

        /**
         * The chosen line is handed back through the callback p rather than returned.
         */
        fun showChooseUnit(position: Int, itemOrder: OrderStockListDetailResult, p: (OrderStockListDetailResult) -> Unit)
    }

    abstract class Presenter : BasePresenter<View>() {
        /**
         * Results are delivered asynchronously to doFinish, not returned.
         */
        abstract fun getData(category: Categorie, countObjects: Int, isFirst: Boolean, doFinish: (List<Product>) -> Unit)

        abstract fun searchProductFollow(barcode: String)

        /**
         * The Observable is nullable, so callers must handle a null result before subscribing.
         */
        abstract fun getOfflineData(category: Categorie, countObjects: Int): Observable<List<Product>>?

        abstract fun getCurrantOnHand(productId: Int, doFinish: (CurrentOnHand) -> Unit)

        abstract fun setOrderStockDetailResult(orderStockResult: OrderStockResult, orderStockDetail: MutableList<OrderStockListDetailResult>)

        abstract fun deleteItem(productID: Int)

        abstract fun chooseMoreProduct(productID: Int)

    }
}
