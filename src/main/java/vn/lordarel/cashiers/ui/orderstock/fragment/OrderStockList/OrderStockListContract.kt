/*
 * Defines the MVP contract for the stock-order list screen, pairing an abstract presenter that
 * loads pages of stock orders with the view callbacks it drives. The presenter reports each step
 * of a load through the View: progress, refresh state, results, empty-state and counts.
 */
package vn.lordarel.cashiers.ui.orderstock.fragment.OrderStockList

import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.ui.orderstock.OrderStockActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object OrderStockListContract {

    abstract class Presenter : BasePresenter<View>() {
        /**
         * The fragment passes offset 0 with isFirst true for a fresh or filtered load, and passes
         * the loaded item count with isFirst false for the next page, keeping the same filter
         * string.
         */
        abstract fun loadOrderStock(offset: Int, isFirst: Boolean, filter: String)//load danh sach order
        abstract fun reloadOrderStock()//load danh sach order
    }

    interface View : MvpView {
        fun showOrderStockList(list: MutableList<OrderStockResult>) //hien thi list OrderStock
        fun displayProgress(isDisplay: Boolean)
        fun displayRefreshing(isDisplay: Boolean)
        /**
         * The fragment shows its empty-result image only when isNotResult is true and isFirst is
         * false.
         */
        fun updateUiByResult(isNotResult: Boolean = true, isFirst: Boolean)
        fun getParent(): OrderStockActivity
        fun updateCount(current: Int, total: Int)
        fun showTotalItem(total: Int?)
    }
}
