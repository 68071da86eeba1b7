/*
 * Sets out the MVP contract for the extras screen. The View covers the extras list, the group
 * list, an empty state and the count and money title. It also gives access to the parent
 * SelfOrderActivity and its SelfOrderPresenter. The Presenter is tied to that View through
 * BasePresenter and declares operations to load groups and extras, total them, queue them with a
 * product and send them.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.extra

import io.reactivex.Observable

import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.selforder.SelfOrderActivity
import vn.lordarel.cashiers.ui.selforder.SelfOrderPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ExtraContract {

    interface View : MvpView {
        fun displayProgressLoading(isShow: Boolean = true)
        fun displayProgress(isShow: Boolean)
        fun sendToPageSelfOrder()
        fun getParent(): SelfOrderActivity
        fun showListExtra(extras: List<Extra>)
        fun showGroupExtra(listGroup: List<String>)
        fun showListExtraEmpty()
        fun updateTextViewExtraTitle(totalCount: String, totalMoney: String)
        fun updateNewProduct(product: Product, jsonContent: JsonContent)
        fun updateUiByResult(isNotResult: Boolean, totalCount: String, totalMoney: String)
        fun getPresenterParent(): SelfOrderPresenter
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun loadGroupExtra()
        /**
         * isLoadAll defaults to true, but groupName comes after it and has no default, so callers
         * who omit isLoadAll must pass groupName as a named argument.
         */
        abstract fun loadExtraTopping(product: Product, isLoadAll: Boolean = true, groupName: String)

        /**
         * update takes two strings, the same shape as the count and money pair that
         * updateTextViewExtraTitle accepts, and can be left null.
         */
        abstract fun calculatorTotalMoney(extras: List<Extra>, update: ((String, String) -> Unit)? = null): List<Extra>
        abstract fun loadExtraToppingFromDb(): Observable<List<Extra>>
        abstract fun loadExtraToppingFromProduct(product: Product): Observable<List<Extra>>
        abstract fun addDataToQueue(product: Product, listExtra: List<Extra>)
        abstract fun handlerChangeData(extras: List<Extra>, update: ((String, String) -> Unit)?)
        abstract fun rxSendExtra()
    }
}
