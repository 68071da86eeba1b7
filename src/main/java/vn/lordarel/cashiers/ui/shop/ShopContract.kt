/*
 * Declares the MVP contract for the shop screen. View lists what the screen must offer: dialogs,
 * navigation to other activities, date and quantity updates, search refreshes and printing.
 * Presenter lists the data work run against that View through BasePresenter, such as price
 * calculation, syncing, server events, printer handling and room history. Most operations report
 * back through lambdas rather than return values, so edits made in dialogs reach doSomething
 * callbacks. The click listeners in this package call several View methods on ShopActivity, among
 * them showBonusAssitantDialog, updateQuantityTimer, updateDateInDateOut and showChooseTimeError.
 */
package vn.lordarel.cashiers.ui.shop

import android.app.Activity

import androidx.appcompat.app.ActionBarDrawerToggle

import com.google.android.material.navigation.NavigationView

import io.reactivex.Observable

import java.util.Date

import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.model.Channel
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.RoomHistory
import vn.lordarel.cashiers.data.model.SendDataChangePartner
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.search.SearchPresenter
import vn.lordarel.cashiers.ui.search.fragment.SearchPageFragment
import vn.lordarel.cashiers.ui.shop.fragment.PageShopFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ShopContract {
    /**
     * Screen side of the contract; because it extends both MvpView and ActivityView, an
     * implementer must satisfy those interfaces too.
     */
    interface View: MvpView, ActivityView {

        fun displayMenuTime(isShow: Boolean)

        fun updateDateInDateOut(dateIn: String?, dateOut: String?)

        /**
         * The checkout-date listener calls this with the parsed check-in and the edited checkout
         * date, even when that checkout was rejected and not stored.
         */
        fun updateQuantityTimer(product: Product, dateIn: Date, dateOut: Date)

        fun reloadSyncData()

        fun showCountPendingOrder(count: Int)

        fun getListCurrentPageSearch()

        fun displayProgressDialog(isShow: Boolean)

        fun goShopOverAllFragment()

        fun provideTimeId(): Int

        fun displayNavigation()

        fun showDeleteConfirmDialog(product: Product, doSomething: () -> Unit)

        fun showQuickNote(product: Product, doSomething: (Product) -> Unit)

        fun showDialogChannel(currentId: Int, action: (result: Channel) -> Unit)

        /**
         * The checkout-date listener passes true when the chosen checkout is not after check-in.
         */
        fun showChooseTimeError(isInOrOut: Boolean)

        /**
         * Nullable, so callers must handle the case where there is no current shop page.
         */
        val currentPage: PageShopFragment?

        fun getCurrentPageSearch(): SearchPageFragment

        fun handlerActionChooseMenuTimer()

        fun setupDrawerContent(navigationView: NavigationView)

        fun setupDrawerToggle(): ActionBarDrawerToggle

        /**
         * As with the other dialog methods here, doSomething receives a Product; the click
         * listeners in this package forward or invoke a callback of this same type.
         */
        fun showExpandedDialog(position: Int, product: Product, doSomething: (product: Product) -> Unit)

        fun showMessagePrintCookDone()

        fun showChooseUnit(position: Int, product: Product, doSomething: (Product) -> Unit)

        fun showCancelOrderDialog(isDelete: Boolean, valueRemainingDefault: Double, product: Product, doSomething: (Product) -> Unit)

        fun showBonusAssitantDialog(product: Product, doSomething: (Product) -> Unit)

        /**
         * productId defaults to null, so callers may refresh without naming a product.
         */
        fun updateCurrentStateInListSearchProduct(productId: Int? = null)

        fun showMessagePrintCookDoned()

        fun goToInventoryActivity()

        fun goPartnerActivity(jsonContent: JsonContent)

        fun goPayActivity(jsonContent: JsonContent)

        fun goNoteBookActivity(roomId: Int, roomName: String, position: String)

        fun goPriceBookActivity(treeViewId: Int, position: String)

        fun goOrderWaiteActivity(roomId: Int)

        fun goTransformActivity(roomId: Int, position: String)

        fun goExtraActivity(product: Product, jsonContent: JsonContent)

        fun goToSearchActivity(jsonContent: JsonContent, session: List<Product>, typeClick: Int)

        fun setImageSession(url: String)

        fun searchBarcode(barcode: String)

        fun printProvisional(jsonContent: JsonContent, typeHeader: String?)

        /**
         * Overload of the no-argument getListCurrentPageSearch above, taking a product id.
         */
        fun getListCurrentPageSearch(productId: Int)

        fun updateUIPercentGuideLine(isCashier: Boolean)


        fun setupHeaderView()

    }

    /**
     * Presenter side, bound to View through BasePresenter<View>; since it is abstract, a subclass
     * must supply every operation.
     */
    abstract class Presenter : BasePresenter<View>() {
        abstract fun loadImageSession(activity: Activity)
        /**
         * Default arguments on an abstract function carry over to every override, and an override
         * may not restate them. A caller passing only jsonContent gets isVnd false, no realPrice,
         * and a getRealPrice that ignores its value.
         */
        abstract fun calculator(
                jsonContent: JsonContent,
                isVnd: Boolean = false,
                realPrice: Double? = null,
                getRealPrice: (Double) -> Unit = ShopContractPresenterCalculatorNoOp
        ): Double

        abstract fun logout(action: () -> Unit)

        abstract fun updateServerEvents(serverEvents: ServerEvents)

        abstract fun updateServerEventsForLoopTime(serverEvents: ServerEvents)

        abstract fun syncData(service: CashiersService, doAction: () -> Unit)

        abstract fun syncTreeView()

        abstract fun countPendingOrder()

        abstract fun insertOfflineRoomHistory(roomHistory: RoomHistory)

        abstract fun checkWeightAndSearchProductFollow(barcode: String, actionComplete: (Product, Double?) -> Unit)

        /**
         * isChangePriceBook defaults to false, so callers must pass true explicitly to take the
         * price-book change case.
         */
        abstract fun manyProductPrice(priceBookId: Int, sendDataChangePartner: SendDataChangePartner, jsonContent: JsonContent, isChangePriceBook: Boolean = false, doSomething: () -> Unit)

        abstract fun pingSession(activity: BaseActivity, doSomething: () -> Unit)

        abstract fun updateServerEventsPrintProvisional(cashiersService: CashiersService, serverEvents: ServerEvents?)

        abstract fun actionTimeProduct(pager: PageShopFragment, searchPresenter: SearchPresenter)

        abstract fun createDataObservable(serverEvents: ServerEvents): Observable<Boolean>

        abstract fun handlerDataPrinter(serverEvents: ServerEvents)

        abstract fun rxHandlerDataPrinter()

        abstract fun productPrice(priceBookId: String, product: Product, doSomething: () -> Unit)

        abstract fun pushRoomHistory(jsonContent: JsonContent, quantity: Double, message: String, product: Product)

        /**
         * Takes two callbacks: doSomething receives the loaded ServerEvents, and
         * updateTreeViewName receives a TreeView that may be null.
         */
        abstract fun loadJsonContent(
            roomId: Int,
            position: String,
            doSomething: (ServerEvents) -> Unit,
            updateTreeViewName: (treeViewNew: TreeView?) -> Unit
        )

        /**
         * Reports through the same nullable-TreeView callback shape as loadJsonContent.
         */
        abstract fun loadTreeViewFollowId(priceBookId: Int, updateTreeViewName: (treeViewNew: TreeView?) -> Unit)


    }
}
