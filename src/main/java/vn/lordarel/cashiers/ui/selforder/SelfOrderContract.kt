/*
 * Declares the MVP contract for the self-order screen: a view interface for the UI side and an
 * abstract presenter bound to it through BasePresenter. The presenter works on ServerEvents,
 * JsonContent, Product and TreeView models, syncs through CashiersService and mostly reports back
 * through lambdas passed in by the caller. The view declares the navigation, dialog, refresh and
 * fragment-access entry points, such as goExtraActivity and dismissal-driven dialogs, that the
 * click listeners in this package call on SelfOrderActivity.
 */
package vn.lordarel.cashiers.ui.selforder

import android.app.Activity
import androidx.appcompat.app.ActionBarDrawerToggle
import com.google.android.material.navigation.NavigationView
import io.reactivex.Observable
import java.util.Date
import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.RoomHistory
import vn.lordarel.cashiers.data.model.SendDataChangePartner
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.searchself.SearchSelfPresenter
import vn.lordarel.cashiers.ui.searchself.fragment.SearchSelfPageFragment
import vn.lordarel.cashiers.ui.selforder.fragment.page.PageSelfFragment
import vn.lordarel.cashiers.ui.selforder.fragment.today.MenuTodayFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object SelfOrderContract {
    /**
     * Methods fall into navigation (go…), dialogs and popups (show…), display toggles and list
     * refreshes, and getters for the page, search and today fragments.
     */
    interface View : MvpView , ActivityView {
        fun showMessagePrintCookDone()
        fun setupDrawerToggle(): ActionBarDrawerToggle
        fun setupDrawerContent(nvDrawer: NavigationView)
        fun setupHeaderView()
        fun displayNavigation()
        fun displayMenuTime(isShowTime: Boolean)
        fun displayMenuTodayFragment()
        fun updateQuantityTimer(product: Product, dateInCheck: Date, nowTime: Date)
        fun hideExtraFragment()
        fun searchBarcode(barcode: String)
        fun goNoteBookActivity(roomId: Int, roomName: String, position: String)
        fun goExtraActivity(cacheData: Product, currentJsonContent: JsonContent)
        fun goWaiteActivity()
        fun goSelfOverAllFragment()
        fun goPartnerV2Activity(currentJsonContent: JsonContent)
        fun goOrderWaiteActivity(roomId: Int)
        fun goPriceBookActivity(treeViewId: Int, position: String)
        fun goTransformActivity(roomId: Int, position: String)
        fun goPayActivity(currentJsonContent: JsonContent)
        fun updateCurrentStateInListSearchProduct()
        fun getListCurrentTodaySearch()
        fun getListCurrentPageSearch()
        /**
         * Dialog methods that take doSomething return the edited Product through that lambda
         * rather than a return value; for example, the expanded-dialog save listener passes the
         * product with its new description to doSomething.
         */
        fun showQuickNote(product: Product, doSomething: (product: Product) -> Unit)
        fun showCancelOrderDialog(
            isDeleteCacheData: Boolean,
            valueRemainingDefault: Double,
            cacheData: Product,
            doSomething: (product: Product) -> Unit
        )

        fun onSearchCompletedW960Today(product: Product)
        fun onSearchCompletedW960Self(product: Product)
        fun onSearchCompletedW960(product: Product)
        /**
         * The three branches share the result type T, and the call returns the value of the branch
         * the implementation runs. UpdateCurrentStateInListSearchProductAction passes a
         * page-search refresh, a today-search refresh and EmptyAction, with T being Unit.
         */
        fun <T> handlerDisplayUI(self: () -> T, today: () -> T, not : () -> T) : T
        fun showExpandedDialog(
            position: Int,
            cacheData: Product,
            doSomething: (product: Product) -> Unit
        )

        fun provideTimeId(): Int
        fun showChooseUnit(
            position: Int,
            cacheData: Product,
            doSomething: (product: Product) -> Unit
        )

        fun showPopupMoreProduct(
            cacheData: Product,
            doSomething: (product: Product) -> Unit
        )
        /**
         * The callback takes no arguments, so the confirmed action gets no data from the dialog.
         */
        fun showDialogConfirmPassword(do_something: () -> Unit)
        fun displayProgressDialog(isShow: Boolean)
        fun reloadSyncData()
        fun showMessagePrintCookDoned()
        fun updateUIPercentGuideLine(isShow : Boolean)
        fun setImageSession(base64: String)
        fun printProvisional(jsonContent: JsonContent, typePrinter: String)
        fun showDeleteConfirmDialog(
            cacheData: Product,
            doSomething: () -> Unit
        )
        /**
         * Both values arrive as ready-made strings, so any date formatting must happen before this
         * call.
         */
        fun updateDateInDateOut(dateInShow: String, dateOutShow: String)
        fun showChooseTimeError(isTimeShow: Boolean)
        fun updateMenuTotalCount()
        fun handlerActionChooseMenuTimer()
        fun goToSearchActivity(currentJsonContent: JsonContent, datasKeep: List<Product>, typeSearch: Int)
        /**
         * Only the page getter is nullable. Callers must handle a missing page, as the detail
         * listener does with a safe call; the search-page and today getters are declared non-null.
         */
        fun getCurrentPage(): PageSelfFragment?
        fun getCurrentPageSearch(): SearchSelfPageFragment
        fun getCurrentToday(): MenuTodayFragment
    }

    /**
     * Every member is abstract. createDataObservable and calculator are the only ones that return
     * a value; the others hand results back through their lambda parameters or through the bound
     * view.
     */
    abstract class Presenter : BasePresenter<View>() {
        /**
         * The Boolean result arrives through the returned Rx Observable, so callers must subscribe
         * to get it.
         */
        abstract fun createDataObservable(serverEvents: ServerEvents): Observable<Boolean>
        abstract fun loadTreeViewFollowId(treeViewId: Int, doTreeViewAction: (treeView : TreeView) -> Unit)
        abstract fun searchProductFollow(productCode: String)
        abstract fun actionTimeProduct(currentPage : PageSelfFragment, currentPageSearch : SearchSelfPresenter)
        abstract fun insertOfflineRoomHistory(roomHistory: RoomHistory)
        abstract fun updateServerEventsForLoopTime(serverEvents: ServerEvents)
        /**
         * valueTax defaults to null, so callers without a tax value can omit it. Overrides inherit
         * these defaults and, under Kotlin's rules, cannot redeclare them.
         */
        abstract fun handlerDataPrinter(serverEvents: ServerEvents, valueTax : String? = null)
        abstract fun rxHandlerDataPrinter()
        abstract fun manyProductPrice(
            priceBookID: Int,
            sendDataChangePartner: SendDataChangePartner,
            currentJsonContent: JsonContent,
            doSomething: () -> Unit
        )

        abstract fun loadImageSession(activity: Activity)
        abstract fun updatePayCode(payResult: PayResult)
        /**
         * roundCurrent defaults to false, so rounding applies only when the caller asks for it.
         */
        abstract fun calculator(currentJsonContent: JsonContent, roundCurrent: Boolean = false): Double
        abstract fun pushRoomHistory(jsonContent: JsonContent, paymentCash: Double, payCode: String, sendDataChangePartner: Product)
        /**
         * Results come back through two separate callbacks, one taking the ServerEvents and one
         * taking the TreeView.
         */
        abstract fun loadJsonContent(currentRoomID: Int, typeOfRoom: String, doSomething: (ServerEvents) -> Unit, doTreeViewAction: (treeView : TreeView) -> Unit)
        /**
         * The service is passed in by the caller rather than held by the presenter.
         */
        abstract fun syncData(cashiersService: CashiersService, do_something: () -> Unit)
        abstract fun productPrice(priceBookIdSelect: String, justCache: Product, doSomething: () -> Unit)
        abstract fun runWaitImage()
        abstract fun logout(doLogoutSuccess: () -> Unit)
        abstract fun pingSession(mActivity: BaseActivity, doSession: () -> Unit)
        abstract fun updateServerEvents(serverEvents: ServerEvents)
    }
}
