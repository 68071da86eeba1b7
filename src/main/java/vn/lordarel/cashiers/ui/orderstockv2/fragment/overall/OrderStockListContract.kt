/*
 * Defines the contract between the order stock list screen and its presenter. The presenter loads
 * filtered pages of order stock, turns a SearchView into reloads, and pages suppliers into a
 * callback. The view receives the list, empty-state flags and the progress and refresh indicators.
 */
package vn.lordarel.cashiers.ui.orderstockv2.fragment.overall

import androidx.appcompat.widget.SearchView
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.ui.orderstockv2.OrderStockActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object OrderStockListContract {

    interface View : MvpView {
        val parent: OrderStockActivity
        fun updateUiByResult(isEmpty: Boolean, isFirst: Boolean)
        /**
         * listData mixes date header objects with entries, hence the element type Any.
         */
        fun showOrderStockList(listData: MutableList<Any>, isFirst: Boolean)
        fun showProgress(isShow: Boolean)
        fun showRefreshing(isShow: Boolean)
    }

    abstract class Presenter : BasePresenter<View>() {

        /**
         * A null productCode is sent as an empty string by the implementation.
         */
        abstract fun loadOrderStock(offset: Int, isFirst: Boolean, productCode: String?, filter: String)

        abstract fun searchOrderStock(searchView: SearchView)

        abstract fun loadSupplierList(keySearch: String, offset: Int, actionDone: (MutableList<SupplierResult>) -> Unit)

    }
}
