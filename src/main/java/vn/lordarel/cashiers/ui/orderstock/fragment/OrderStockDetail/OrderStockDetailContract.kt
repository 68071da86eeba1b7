package vn.lordarel.cashiers.ui.orderstock.fragment.OrderStockDetail

import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.ui.orderstock.OrderStockActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

/**
 * Contract for the fragment that lists the detail lines of one order stock.
 */
object OrderStockDetailContract {

    /**
     * getParent gives the presenter-side code access to the hosting OrderStockActivity.
     */
    interface View : MvpView {

        fun showDeleteButton(isShow: Boolean)
        val parent: OrderStockActivity
        /**
         * show Refresing
         * @param isDisplay
         */
        abstract fun displayRefreshing(isDisplay: Boolean)

        /**
         * show progress bar
         * @param isDisplay
         */
        abstract fun displayProgress(isDisplay: Boolean)

        /**
         * show list orderstocken detail
         * @param list
         */
        abstract fun showOrderStockListDetail(list: List<OrderStockListDetailResult>)

        /**
         * update ui by result
         *
         */
        abstract fun updateUiByResult(isNotResult : Boolean = true)

        /**
         * show error load
         *
         */
        abstract fun showErrorLoad()

        // Sự kiện xóa orderstock detail
        fun actionDeteleteOrderStockProduct()
    }

    /**
     * reloadOrderStockDetail redraws the cached list without a network call; loadOrderStockDetail
     * fetches from the server.
     */
    abstract class Presenter : BasePresenter<View>() {

        /**
         * Lấy danh sách orderstock detail
         * @param orderstockResult
         */
        abstract fun loadOrderStockDetail(orderstockResult: OrderStockResult)

        /**
         * hien thi lai danh sach orderstock detail da luu
         *
         */
        abstract fun reloadOrderStockDetail()
    }

}
