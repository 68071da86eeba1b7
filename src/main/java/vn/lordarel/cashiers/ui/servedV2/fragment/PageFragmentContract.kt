/*
 * Declares the contract that a page fragment's view implements. It exposes its parent
 * ServedV2Presenter and the current product lists and selection maps. It also takes commands to
 * set up, show and refresh the customer-order and confirmed-menu lists. Only signatures appear
 * here, so all behaviour is up to the implementing view, including what the default arguments
 * mean.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment

import android.widget.Button

import java.util.HashMap

import kotlin.Pair

import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.servedV2.ServedV2Presenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PageFragmentContract {
    interface View: MvpView {
        fun getParentPresenter() : ServedV2Presenter

        fun getCurrentProductsSend() : List<Product>

        fun setUpSwipeRecyclerView()

        fun getCurrentJsonContent() : JsonContent?

        fun setUpRecyclerServed()

        fun displayUIActionWhenServedChange(isTypeOrder: Boolean)

        fun displayLayoutAddNewData(isShow: Boolean)

        fun displayRecyclerServed(isTypeOrder: Boolean)

        fun setExpansionTotal()

        fun getPosition() : String?

        fun collapseExpansion()

        fun setupCustomerOrder(listCustomerOrder: List<Product>)

        fun setupMenuConfirmed(listMenuConfirmed : List<Product>)

        fun getCurrentProductOrder() : HashMap<Int,Product>

        fun getCurrentProductConfirmed() : HashMap<Int,Product>

        fun chooseMenuConfirmed()

        fun chooseCustomerOrder()

        fun isCheckCustomerOrder(): Boolean

        /**
         * Calling it with no argument passes -1.
         */
        fun changeChooseState(index: Int = -1)

        fun sendNotifyMessageNow(content: String)

        fun addOrUpdateCustomerOrder(product: Product, isAdd : Boolean = true)

        fun getProvisionalButton() : Button?

        fun updateCustomerOrder(index : Int, product: Product)

        /**
         * A nullable Pair lets the implementation report no match as null instead of throwing.
         */
        fun findItemCustomerOrder(product: Product) : Pair<Int,Product>?

        fun deleteCustomerOrder(position: Int)

        /**
         * Overloads the position-based delete, and Kotlin picks between them by argument type: Int
         * or Product.
         */
        fun deleteCustomerOrder(product: Product)

        /**
         * Omitting the argument passes null.
         */
        fun updateTotalPrice(totalValue : Double? = null)
    }
}
