/*
 * Defines the contract between a restaurant ordering screen and its presenter as two nested types,
 * a View interface and an abstract Presenter bound to that View through BasePresenter. The
 * presenter is handed the screen's data (room ids, positions, JsonContent, ServerEvents, products)
 * and mostly reports results back through callback parameters rather than return values. The view
 * exposes display, navigation, dialog and send operations that the presenter or pages can drive.
 * Only createDataObservable and calculator hand a result back directly.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.Observable
import java.util.Date
import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.PrintService
import vn.lordarel.cashiers.data.model.Channel
import vn.lordarel.cashiers.data.model.Detail
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.RoomHistory
import vn.lordarel.cashiers.data.model.SendDataChangePartner
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.restaurantV2.fragment.PageRestaurantFragment
import vn.lordarel.cashiers.ui.search.SearchPresenter
import vn.lordarel.cashiers.ui.search.fragment.SearchPageFragment
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

/**
 * Holding both types inside one object keeps the View and Presenter names scoped together, so
 * implementations refer to them as RestaurantV2Contract.View and RestaurantV2Contract.Presenter.
 */
object RestaurantV2Contract {

    /**
     * Implementations must satisfy both MvpView and ActivityView as well as the screen-specific
     * members declared here.
     */
    interface View : MvpView, ActivityView {
        /**
         * Exposed as a property, so any holder of the View can reach the print service without it
         * being passed separately.
         */
        val printServ: PrintService
        fun displayNameTable()
        fun displayPager()
        fun displayToolbar()
        fun handlerActionChooseMenuTimer()
        fun showMessagePrintCookDone()
        fun updateTimeMenu()
        fun getCurrentPage(): PageRestaurantFragment
        fun updateTableProductExtraTopping(jsonContent: JsonContent, product: Product)
        fun getCurrentPageSearch(): SearchPageFragment
        fun updateDateInDateOut(dateIn: String, dateOut: String)
        /**
         * A null productId is the default, so callers can invoke this without an argument.
         */
        fun updateCurrentStateInListSearchProduct(productId: Int? = null)
        fun showMessagePrintCookDoned()
        fun getListCurrentPageSearch(productId: Int)
        /**
         * This no-argument overload sits beside the Int version above, and Kotlin picks between
         * them by argument count.
         */
        fun getListCurrentPageSearch()
        /**
         * The action lambda is supplied by the caller and is passed in with the product to be
         * deleted.
         */
        fun showDeleteConfirmDialog(product: Product, doSomething: () -> Unit)
        fun showDialogPosition(listUsingPosition: List<String>, currentPosition: String)
        /**
         * When no position is given, the default is the title of Detail.A.
         */
        fun goPageRestaurantFragment(position: String = Detail.A.title)
        fun sendDataNowFromClientToServer(serverEvents: ServerEvents)
        fun showChooseTimeError(isCheckoutDate: Boolean)
        /**
         * isStopTimer defaults to false, so a plain call passes only the product and the two
         * dates.
         */
        fun updateQuantityTimer(product: Product, dateIn: Date, dateOut: Date, isStopTimer: Boolean = false)
        fun goToSearchActivity(jsonContent: JsonContent, session: MutableList<Product>, typeClick: Int)
        /**
         * The callback receives a Product, which lets the dialog hand a product back to the caller
         * rather than only signalling completion.
         */
        fun showCancelOrderDialog(isDelete: Boolean, valueRemainingDefault: Double, product: Product, doSomething: (Product) -> Unit)
        fun setChannel(channelId: Int?)
        fun searchBarcode(barcode: String)
        fun showExpandedDialog(position: Int, product: Product, doSomething: (Product) -> Unit)
        fun displayMenuTime(isShow: Boolean)
        fun provideTimeId(): Int
        fun goPartnerActivity(jsonContent: JsonContent)
        fun goPriceBookActivity(treeViewId: Int, position: String)
        fun goNoteBookActivity(roomId: Int, roomName: String, position: String)
        fun printProvisional(jsonContent: JsonContent, typeHeader: String)
        fun goPayActivity(jsonContent: JsonContent)
        fun goSplitActivity(roomId: Int, position: String, orderDetail: MutableList<Product>)
        fun sendDataFromClientToServer(serverEvents: ServerEvents)
        fun goExtraActivity(product: Product, jsonContent: JsonContent)
        fun hideExtraFragment()
        fun showDialogChannel(currentId: Int, action: (Channel) -> Unit)
        fun goTransformActivity(roomId: Int, position: String)
        fun showQuickNote(product: Product, doSomething: (Product) -> Unit)
    }

    /**
     * Subclasses receive the View type through BasePresenter<View>, and every member below is
     * abstract, so a concrete presenter must implement each one.
     */
    abstract class Presenter : BasePresenter<View>(){
        abstract fun loadUsingPositions(roomId: Int, action: (List<String>) -> Unit)
        /**
         * This is one of only two members that return a value, here as an RxJava Observable of
         * Boolean built from the given events.
         */
        abstract fun createDataObservable(serverEvents: ServerEvents): Observable<Boolean>
        abstract fun searchProductFollow(productCode: String, actionComplete: (Product) -> Unit)
        abstract fun actionTimeProduct(pager: PageRestaurantFragment, searchPresenter: SearchPresenter)
        abstract fun handlerDataPrinter(serverEvents: ServerEvents)
        abstract fun updateServerEvents(serverEvents: ServerEvents)
        abstract fun rxHandlerDataPrinter()
        /**
         * Results come back through two separate callbacks, and both accept null.
         */
        abstract fun loadJsonContent(roomId: Int, position: String, doSomething: (ServerEvents?) -> Unit, updateTreeViewName: (TreeView?) -> Unit)
        abstract fun insertOfflineRoomHistory(roomHistory: RoomHistory)
        abstract fun paymentSendMessage(jsonContent: JsonContent)
        abstract fun getProductDefault(productId: Int, action: (Product?) -> Unit)
        /**
         * offset defaults to 0, so a first load needs only the search key and the callback.
         */
        abstract fun loadTreeView(keySearch: String, offset: Int = 0, action: (List<TreeView>) -> Unit)
        abstract fun loadTreeViewFollowId(priceBookId: Int, updateTreeViewName: (TreeView?) -> Unit)
        abstract fun updateServerEventsPrintProvisional(cashiersService: CashiersService, serverEvents: ServerEvents)
        abstract fun pushRoomHistory(jsonContent: JsonContent, quantity: Double, message: String, product: Product)
        abstract fun handlerChoosePartner(partner: Partner, doAction: (Partner) -> Unit)
        abstract fun handlerDataPrintCancelOrder(jsonContent: JsonContent, message: String, productOld: Product, productNew: Product)
        /**
         * Returns a Double directly and also takes an optional getRealPrice callback typed to
         * receive a Double. Its default is an empty lambda, so callers who only want the return
         * value can leave it out. realPrice is nullable and defaults to null, and isVnd defaults
         * to false.
         */
        abstract fun calculator(jsonContent: JsonContent, isVnd: Boolean = false, realPrice: Double? = null, getRealPrice: (Double) -> Unit = {}): Double
        abstract fun productPrice(priceBookId: String, product: Product, doSomething: () -> Unit)
        /**
         * isChangePriceBook defaults to false, so callers pass true only when they need that flag
         * set.
         */
        abstract fun manyProductPrice(priceBookId: Int, sendDataChangePartner: SendDataChangePartner, jsonContent: JsonContent, isChangePriceBook: Boolean = false, doSomething: () -> Unit)
        abstract fun updateServerEventsForLoopTime(serverEvents: ServerEvents)
    }

}
