/*
 * Declares the contract between an order-stock edit screen and its presenter. The view exposes
 * display callbacks for detail rows, progress, save outcome and document date. The presenter
 * exposes operations to add, edit, load and post those rows.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEditOverAll

import java.util.HashMap

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEActivity
import vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object OrderStockEditOContract {


    interface View : MvpView {
        val presenterParent: OrderStockEPresenter
        val parent: OrderStockEActivity
        fun showUpdateData(isSuccess: Boolean , isTooFast : Boolean)
        fun displayProgress(isDisplay: Boolean)
        fun addOrderStockDetail(list: List<OrderStockListDetailResult>)
        /**
         * Callers that omit the argument pass true.
         */
        fun updateUiByResult(isNotResult: Boolean = true)
        fun showOrderStockDetail(list: List<OrderStockListDetailResult>)
        fun reNewFragment(list: List<OrderStockListDetailResult>)
        fun showDocumentDate(modifiedDateDisplay: String)

    }


    /**
     * Implementations receive the View through BasePresenter's type parameter. Through that View
     * they can also reach presenterParent and the parent activity.
     */
    abstract class Presenter : BasePresenter<View>() {
        /**
         * addOrderStockDetail is overloaded: this version takes a Categorie, and the one below
         * takes a Product.
         */
        abstract fun addOrderStockDetail(categorie: Categorie)
        abstract fun costItemChange(position: Int, value: Double)
        abstract fun actualCountItemChange(position: Int, value: Double)
        abstract fun postOnServer(status: Int , description : String)
        abstract fun loadOrderStockDetail(orderStockResult: OrderStockResult)
        abstract fun reloadOrderStockDetail()
        abstract fun loadRepeatOrderStockDetail(list: HashMap<Int,Double>)
        abstract fun addOrderStockDetail(product: Product)
        abstract  fun getCurrentTimeDynamic()
    }
}
