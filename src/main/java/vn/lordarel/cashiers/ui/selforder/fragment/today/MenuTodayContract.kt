/*
 * Declares what today's menu screen and its presenter must provide to each other. The view keeps
 * confirmed products in an Int-keyed map and toggles an add-new layout. The presenter stores,
 * clears and reads back today's products through callbacks.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.today

import java.util.HashMap

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object MenuTodayContract {
    interface View: MvpView {
        fun setupMenuToday()
        fun addOrUpdateMenuConfirmed(product: Product, isAdd: Boolean = true)
        fun findItemMenuConfirmed(product: Product): Pair<Int, Product>?
        fun deleteMenuConfirmed(position: Int)
        fun deleteMenuConfirmed(product: Product)
        fun deleteMenuConfirmedAll()
        fun getCurrentMapProduct(): HashMap<Int, Product>
        fun displayLayoutAddNewData(isShow: Boolean)
        fun displayLayoutAddNewData()
        fun updateCurrentServerEvent(isUpdateButton: Boolean)
    }
    abstract class Presenter: BasePresenter<View>(){
        /**
         * The list may hold mixed types; the implementation keeps only its Product elements.
         */
        abstract fun insertTodayData(list: List<Any>, doAction: () -> Unit)
        abstract fun deleteAllToData()
        abstract fun selectAllToDay(doAction: (List<Product>) -> Unit)
    }
}
