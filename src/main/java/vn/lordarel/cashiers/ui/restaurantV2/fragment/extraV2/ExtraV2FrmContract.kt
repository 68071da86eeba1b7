/*
 * Declares the MVP contract for the extras screen: an abstract Presenter tied to its View through
 * BasePresenter, and the View calls the presenter can make back. Only signatures appear here, so
 * any behaviour lives in the classes that implement them.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment.extraV2

import io.reactivex.Observable
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantV2Activity
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantV2Presenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ExtraV2FrmContract {

    abstract class Presenter : BasePresenter<View>() {

        /**
         * isLoadAll defaults to true, but groupName after it has no default, so a Kotlin caller
         * that omits isLoadAll must pass groupName by name.
         */
        abstract fun loadExtraTopping(product: Product, isLoadAll: Boolean = true, groupName : String)

        abstract fun loadExtraToppingFromDb(): Observable<List<Extra>>

        abstract fun loadExtraToppingFromProduct(product: Product): Observable<List<Extra>>

        abstract fun rxSendExtra()

        abstract fun addDataToQueue(product: Product, listExtra: List<Extra>)

        abstract fun loadGroupExtra()

        /**
         * The update callback is optional and defaults to null. It takes two Strings, the same
         * types as the count and money in updateTextViewExtraTitle.
         */
        abstract fun calculatorTotalMoney(extras: List<Extra>, update: ((String, String) -> Unit)? = null): List<Extra>

        /**
         * Unlike calculatorTotalMoney, the callback here is required and nothing is returned.
         */
        abstract fun handlerChangeData(extras: List<Extra>, update: ((String, String) -> Unit))
    }

    interface View : MvpView {

        fun displayProgress(isShow: Boolean)

        fun sendToPageRestaurant()

        fun showListExtra(extras: List<Extra>)

        fun showListExtraEmpty()

        fun updateNewProduct(product: Product, jsonContent: JsonContent)

        fun updateTextViewExtraTitle(totalCount: String, totalMoney: String)

        fun updateUiByResult(isNotResult: Boolean, totalCount: String, totalMoney: String)

        fun showGroupExtra(listGroup : List<String>)

        fun getParent(): RestaurantV2Activity

        fun getPresenterParent(): RestaurantV2Presenter

        /**
         * isShow defaults to true, unlike displayProgress, whose flag must always be given.
         */
        fun displayProgressLoading(isShow: Boolean = true)
    }
}
