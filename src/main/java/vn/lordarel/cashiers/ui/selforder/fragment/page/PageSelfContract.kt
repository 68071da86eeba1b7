/*
 * Sets out the MVP contract for the self-order page. The View covers the price book and partner UI
 * and the confirmed-menu list, with add, update, delete by product or position, lookup and clear.
 * It also covers totals and vouchers, server-event state, search results, progress and
 * connectivity messages, and access to the parent SelfOrderPresenter. The Presenter is tied to the
 * View through BasePresenter and declares adding a server-event number and confirming a voucher
 * code.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import java.util.HashMap

import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.data.model.Voucher
import vn.lordarel.cashiers.ui.selforder.SelfOrderPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PageSelfContract {
    interface View : MvpView {
        fun setPriceBookId(treeView: TreeView)
        fun updatePriceUI(treeView: TreeView?)
        fun updatePartnerUI(partner: Partner?)
        fun getParentPresenter(): SelfOrderPresenter
        fun getCurrentMapProduct(): HashMap<Int, Product>
        fun getCurrentJsonContent(): JsonContent
        fun getCurrentProductsSend(): MutableList<Product>
        fun setNewPartner(partner: Partner)
        /**
         * isAdd defaults to true, so a call with only a product takes the add case.
         */
        fun addOrUpdateMenuConfirmed(product: Product, isAdd: Boolean = true)
        fun deleteMenuConfirmed(product: Product)
        fun deleteMenuConfirmed(position: Int)
        fun updateMenuConfirmed(index: Int, product: Product)
        fun setupMenuConfirmed(serverEvents: ServerEvents)
        /**
         * totalValue defaults to null, so a call with no argument passes null rather than a
         * number.
         */
        fun updateTotalPrice(totalValue: Double? = null)
        fun updateVoucher(voucher: String = "")
        fun deleteMenuConfirmedAll()
        fun updateCurrentServerEvent()
        fun updateCurrentServerEventInit()
        /**
         * Returns the index and the line of the product; null means the product is not in the
         * confirmed list.
         */
        fun findItemMenuConfirmed(product: Product): Pair<Int, Product>?
        fun displayLayoutAddNewData()
        fun displayLayoutAddNewData(isShow: Boolean)
        /**
         * This is an abstract mutable property, so every implementing view must store a non-null
         * ServerEvents that callers can replace.
         */
        var serverEvent: ServerEvents
        fun getPosition(): String
        fun setupRecycleRestaurant()
        fun updateStateUIButtonPrintV2()
        fun handlerSearchComplete(products: List<Product>)
        fun initKeyBoardNumber()
        fun showDialogProgress(isShow: Boolean)
        fun loadJsonContent()
        fun showMessageCheckInternet()
        fun popupInputVoucher(doAction: (String) -> Unit)
        fun priceAndCustomerUI()
        fun messageVoucherFail()
    }

    abstract class Presenter : BasePresenter<View>() {
        /**
         * doSomeThing is a lambda with ServerEvents as its receiver, so its body calls
         * ServerEvents members directly on the instance it is applied to.
         */
        abstract fun addServerEventNumber(doSomeThing: ServerEvents.() -> Unit)
        /**
         * code defaults to empty; doAction receives the voucher the server returns.
         */
        abstract fun confirmVoucherCode(code: String = "", doAction: (Voucher) -> Unit)
    }

}
