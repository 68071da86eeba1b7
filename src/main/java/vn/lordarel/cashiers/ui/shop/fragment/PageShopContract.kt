/*
 * Defines the contract between the shop page and its presenter. The presenter loads tree views by
 * search key, loads server event counts and adds server event numbers, and it returns results
 * through callbacks. The view holds the order state: the confirmed menu items, the product map,
 * the current server event and the JSON content. It also offers the UI refresh hooks.
 */
package vn.lordarel.cashiers.ui.shop.fragment

import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.shop.ShopPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PageShopContract {
    abstract class Presenter : BasePresenter<View>() {
        /**
         * Results come back through action instead of a return value, so an implementation can
         * load them asynchronously.
         */
        abstract fun loadTreeView(keySearch: String, action: (treeViews: List<TreeView>) -> Unit)
        abstract fun loadServerEventCount()
        abstract fun addServerEventNumber(doSomeThing: (serverEvents: ServerEvents) -> Unit)
    }

    interface View : MvpView {

        fun getPosition(): String
        fun priceAndCustomerUI()
        fun loadJsonContent()
        fun getCurrentJsonContent(): JsonContent?
        fun setupMenuConfirmed(serverEvents: ServerEvents)
        fun setupRecycleRestaurant()
        /**
         * This overload and the next remove a confirmed item, one by position and one by product.
         */
        fun deleteMenuConfirmed(position: Int)
        fun deleteMenuConfirmed(product: Product)
        fun getCurrentProductsSend(): List<Product>
        fun getCurrentMapProduct(): HashMap<Int, Product>
        /**
         * The return type is nullable, so callers must handle the case where no pair is returned.
         */
        fun findItemMenuConfirmed(product: Product): Pair<Int, Product>?
        fun updateMenuConfirmed(index: Int, product: Product)
        /**
         * isAdd defaults to true, so a call that passes only a product takes the add path.
         */
        fun addOrUpdateMenuConfirmed(product: Product, isAdd: Boolean = true)
        fun getTotalQuantityProduct(productId: Int): Double
        fun updatePromotionProducts()
        fun updateCurrentServerEvent()
        fun updateCurrentServerEventInit()
        fun setPriceBookId(treeView: TreeView)
        fun updatePartnerUI(partner: Partner?)
        fun displayListCount(count: Int)
        fun setNewPartner(partner: Partner)
        fun getParentPresenter(): ShopPresenter?
        fun getServerEvent(): ServerEvents
        fun setServerEvent(serverEvents: ServerEvents)
        fun showExpansion(isShow: Boolean)
        fun setExpansionTotal()
        /**
         * totalValue defaults to null. Kotlin does not let overriding implementations declare
         * their own default.
         */
        fun updateTotalPrice(totalValue: Double? = null)
        fun displayLayoutAddNewData()
        /**
         * This overload takes an explicit show flag, while the one above takes none.
         */
        fun displayLayoutAddNewData(isShow :Boolean)
        fun updatePriceUI(treeView: TreeView?)
        fun handlerSearchComplete(products: List<Product>)
        fun setDiscountVoucherVat(jsonContent: JsonContent)
        fun displayQuickPayment(isShow: Boolean)
    }
}
