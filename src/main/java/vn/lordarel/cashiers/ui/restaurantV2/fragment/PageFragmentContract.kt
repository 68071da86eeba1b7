/*
 * Declares, inside one holder object, the view contract that implementations take on by extending
 * MvpView. It holds no state or logic. Callers reach the menu list, totals, partner, server event
 * and JSON content only through these methods, and getParentPresenter links each implementation to
 * RestaurantV2Presenter.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantV2Presenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PageFragmentContract {
    interface View : MvpView {
        fun setServerEvent(serverEvents: ServerEvents)
        fun setupMenuConfirmed(serverEvents: ServerEvents)
        /**
         * isAdd defaults to true, so a call that leaves it out passes true.
         */
        fun addOrUpdateMenuConfirmed(product: Product, isAdd: Boolean = true)
        fun updateMenuConfirmed(index: Int, product: Product)
        fun deleteMenuConfirmed(product: Product)
        /**
         * Overload of the method above that picks the item by position instead of by Product.
         */
        fun deleteMenuConfirmed(position: Int)
        fun handlerSearchComplete(products: MutableList<Product>)
        /**
         * The second value is nullable, so a result can carry an index with no product.
         */
        fun findItemMenuConfirmed(product: Product): Pair<Int, Product?>
        fun setExpansionTotal()
        fun getTotalQuantityProduct(productId: Int): Double
        fun updatePartnerUI(partner: Partner)
        fun getCurrentJsonContent(): JsonContent
        fun loadJsonContent()
        fun setNewPartner(partner: Partner)
        fun getServerEvent(): ServerEvents?
        fun updateCurrentServerEvent()
        fun updateCurrentServerEventInit()
        fun displayTimeAction(isShow: Boolean)
        fun getCurrentMapProduct(): HashMap<Int, Product>
        fun displayQuickPayment(isShow: Boolean)
        /**
         * totalValue defaults to null, so a call with no argument passes null.
         */
        fun updateTotalPrice(totalValue: Double? = null)
        fun updatePriceUI(treeView: TreeView?)
        fun getPosition(): String
        fun getCurrentProductsSend(): List<Product>
        fun showExpansion(isShow: Boolean)
        fun setupRecycleRestaurant()
        fun updateLoopUINow()
        fun setPriceBookId(treeView: TreeView?)
        fun priceAndCustomerUI()
        fun changeChannel(channelId: Int?)
        /**
         * index defaults to -1 when the caller gives none.
         */
        fun changeChooseState(index: Int = -1)
        fun getParentPresenter(): RestaurantV2Presenter
        fun setDiscountVoucherVat(jsonContent: JsonContent)
    }
}
