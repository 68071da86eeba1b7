package vn.lordarel.cashiers.ui.orderstock

import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

/**
 * Groups the view and presenter interfaces for the order stock screen so both sides are declared
 * in one place.
 */
object OrderStockContract {

    /**
     * Implemented by the activity; the presenter drives it only through these calls.
     */
    interface View : ActivityView, MvpView {

        /**
         * show time
         * @param orderstockResult
         */
        fun showTime(orderstockResult: OrderStockResult?)

        /**
         * show total Item
         * @param total
         */
        fun showTotalItem(total: Int)

        /**
         * show code orderstock
         * @param orderstockResult
         */
        fun showCodeOrderStock(orderstockResult: OrderStockResult)

        /**
         * goi ham chuyen qua orderstock edit
         * @param orderstockResult
         * @param list
         */
        fun goToOrderStockEditActivity(orderstockResult: OrderStockResult, list: List<OrderStockListDetailResult>)

        /**
         * chuyen qua ham orderstock stock detail
         * @param orderstockResult
         */
        fun goToUpdateStockDetailFragment(orderstockResult: OrderStockResult)

        /**
         * su kien chay ham chuyen qua orderstockoverall
         *
         */
        abstract fun goToOrderStockOverAllFragment()

        /**
         * call insert orderstock in server
         *
         */
        abstract fun insertOrderStockDetailFragment()

        /**
         * call update orderstock in server
         * @param orderstockResult
         */
        abstract fun updateOrderStockDetailFragment(orderstockResult: OrderStockResult)

        /**
         * show progress bar
         * @param isloading
         */
        fun showDialogLoading(isloading: Boolean)

        /**
         * call update status in activity
         * @param isSuccess
         * @param isTooFast
         */
        abstract fun showUpdateData(isSuccess: Boolean, isTooFast: Boolean)

        /**
         * cap nhat fragment sau khi xoa orderstock
         * @param orderstockResult
         */
        abstract fun updateFragmentAfterDelete(orderstockResult: OrderStockResult)

        /**
         * xoa orderstock item
         * @param orderstockResult
         */
        abstract fun actionDeteleteOrderStockItem(orderstockResult: OrderStockResult)

    }

    /**
     * Setters keep the last non-null value, so callers may pass null to redraw with the stored
     * state.
     */
    abstract class Presenter : BasePresenter<View>() {

        /**
         * set time orderstock
         * @param orderstockResult
         */
        abstract fun setTime(orderstockResult: OrderStockResult?)

        /**
         * set Total Item
         * @param total
         */
        abstract fun setTotalItem(total : Int?)

        /**
         * xoa order stock
         */
        abstract fun deleteOrderStock(orderStockID : Int)
    }
}
