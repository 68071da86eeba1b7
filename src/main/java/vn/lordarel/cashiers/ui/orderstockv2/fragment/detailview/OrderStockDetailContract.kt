/*
 * Declares the MVP pair for the order stock detail screen. The view shows progress, pages of
 * products, an empty state and counts, reacts after a deletion, and exposes its hosting
 * OrderStockActivity. The presenter loads pages by a skip offset and has two separate delete
 * calls.
 */
package vn.lordarel.cashiers.ui.orderstockv2.fragment.detailview

import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.ui.orderstockv2.OrderStockActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object OrderStockDetailContract {

    interface View : MvpView {
        fun showLoadingProgress(isShow: Boolean)
        val parent: OrderStockActivity
        /**
         * isFirst tells the view whether this page starts the list or continues it.
         */
        fun showProductList(listProduct: List<OrderStockListDetailResult>, isFirst: Boolean)
        fun updateUiByResult(isEmpty: Boolean)
        fun actionDeleteCompletely()
        fun updateCount(productCount: Int, quantity: Double)
        fun setTitleActionBarByUi()

    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun getOrderStockDetail(orderStockResult: OrderStockResult, skip: Int, isFirst: Boolean)
        abstract fun deleteOrderStock(orderStockId: Int)
        abstract fun deleteCompletelyOrderStock(orderStockId: Int)
    }
}
