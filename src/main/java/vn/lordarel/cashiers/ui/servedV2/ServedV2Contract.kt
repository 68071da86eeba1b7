/*
 * Defines the view and presenter contract for the served screen as one pair of interfaces. The
 * presenter calls View methods to navigate, open dialogs, show progress and refresh the toolbar,
 * pager and time menu. It also reaches the active PageServedFragment and SearchPageFragment
 * through View getters. The view calls Presenter methods to load table content, send serve data
 * and compute prices. Because Presenter extends BasePresenter<View>, it is typed to this View.
 */
package vn.lordarel.cashiers.ui.servedV2

import android.content.Context
import android.content.res.Resources
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ServeEntities
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.search.SearchPresenter
import vn.lordarel.cashiers.ui.search.fragment.SearchPageFragment
import vn.lordarel.cashiers.ui.servedV2.fragment.PageServedFragment
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ServedV2Contract {
    /**
     * Both MvpView and ActivityView members apply, so implementers must provide those as well.
     */
    interface View : MvpView, ActivityView {
        fun goNoteBookActivity(roomId: Int, roomName: String, position: String)
        fun goToSearchActivity(jsonContent: JsonContent, session: List<Product>, typeClick: Int)
        fun displayMenuTime(isShow: Boolean)
        fun sendNotifyMessageNow(content: String)
        fun provideTimeId(): Int
        fun hideExtraFragment()
        fun displayNameTable()
        fun displayToolbar()
        fun displayPager()
        fun getCurrentPage(): PageServedFragment
        fun getCurrentPageSearch(): SearchPageFragment
        fun clearDataSession()
        fun updateCurrentStateInListSearchProduct()
        fun goTransformActivity(roomId: Int, position: String)
        fun getListCurrentPageSearch()
        fun updateTimeMenu()
        fun showReplyDialog(product: Product)
        /**
         * The optional doSomething callback defaults to null, so callers may open the unit chooser
         * without receiving the updated product back.
         */
        fun showChooseUnit(position: Int, product: Product, doSomething: ((_product: Product) -> Unit)? = null)
        fun onSearchCompletedW960(product: Product)
        fun searchBarcode(barcode: String)
        fun showExpandedDialog(position: Int, product: Product, doSomething: ((_product: Product) -> Unit)? = null)
        fun goExtraActivity(product: Product, jsonContent: JsonContent)
        fun updateTableProductExtraTopping(jsonContent: JsonContent, product: Product)
        fun showProgress(isShow: Boolean)
        /**
         * Unlike the unit and expanded dialogs, this callback accepts a nullable product.
         */
        fun showQuickNote(product: Product, doSomething: ((_product: Product?) -> Unit)? = null)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun loadJsonContent(roomId: Int, roomName: String, position: String, resources: Resources, doSomething: ((jsonContent: JsonContent) -> Unit))
        abstract fun updateServerEvent(jsonContent: JsonContent)
        abstract fun searchProductFollow(productCode: String)
        /**
         * The list overload takes an error callback, while the single-entity overload reports no
         * failure to the caller.
         */
        abstract fun sendServe(context: Context, serveEntities: MutableList<ServeEntities>, error: () -> Unit)
        abstract fun sendServe(context: Context, serveEntities: ServeEntities)
        /**
         * The price is returned as a Double, with the VND flag and an optional realPrice as
         * inputs. The getRealPrice callback, when given, receives a separate value.
         */
        abstract fun calculator(jsonContent: JsonContent, isVnd: Boolean, realPrice: Double?, getRealPrice: ((id: Double) -> Unit)? = null): Double
        abstract fun actionTimeProduct(pager: PageServedFragment, searchPresenter: SearchPresenter, productId: Int)
    }
}
