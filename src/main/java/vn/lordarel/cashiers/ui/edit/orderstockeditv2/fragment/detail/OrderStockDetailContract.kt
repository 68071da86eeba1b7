package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import vn.lordarel.cashiers.data.model.OrderStockListDetail
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.ui.edit.orderstockeditv2.OrderStockEditActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

/**
 * Groups the view and presenter roles for the order stock detail screen.
 */
object OrderStockDetailContract {
    interface View : MvpView{
        fun showProductList(listProduct: List<OrderStockListDetailResult>)
        fun updateUiByResult(isEmpty: Boolean)
        fun showQuantityProduct(quantity: Double)
        fun showTotalProduct(total: Int)
        fun showLoadingProgress(isShow : Boolean)
        fun updateDetail(orderStockListDetail : OrderStockListDetail)
        val parent: OrderStockEditActivity
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun getOrderStockDetail(orderStockResult : OrderStockResult)
        /**
         * The action is a callback passed in with the order; it takes no arguments. onFail runs
         * when the order is not saved (offline or an error from the server).
         */
        abstract fun postOrderStock(orderStockResult: OrderStockResult , onFail : (() -> Unit) = {}, action : (() -> Unit))
        /**
         * The offset is passed along with the search key so suppliers can be fetched page by page;
         * the results arrive through the action.
         */
        abstract fun getSupplierList(keySearch: String, offset: Int, action: ((List<SupplierResult>) -> Unit))
        /**
         * Returns nothing, so any outcome must reach the view through its methods.
         */
        abstract fun isReadPermissionFlowGroup(permissionName: String)

    }
}
