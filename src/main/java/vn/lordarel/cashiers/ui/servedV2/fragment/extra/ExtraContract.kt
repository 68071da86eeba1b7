/*
 * Defines the MVP contract of the extras panel: View is implemented by the panel screen, and
 * Presenter is an abstract BasePresenter bound to that View. loadGroupExtra and loadExtraTopping
 * return nothing, so their results go to the view through showGroupExtra, showListExtra or
 * showListExtraEmpty. The two Observable loaders hand extra lists to whoever subscribes. Totals
 * move as count and money text, either through the optional update callbacks or through
 * updateUiByResult and updateTextViewExtraTitle.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment.extra

import io.reactivex.Observable
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.servedV2.ServedV2Activity
import vn.lordarel.cashiers.ui.servedV2.ServedV2Presenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

/**
 * Contract of the extras/toppings panel of the served screen; the view reaches the served
 * activity and its presenter (for the extra groups) through getParent and getPresenterParent.
 */
object ExtraContract {

    interface View : MvpView {
        /**
         * isShow defaults to true, so a call with no argument shows the loading. Hiding it needs
         * false, and displayProgress has no default at all.
         */
        fun displayProgressLoading(isShow: Boolean = true)
        fun displayProgress(isShow: Boolean)
        /** The chosen extras are on the product: the served page takes it back. */
        fun sendToPageServed()
        fun getParent(): ServedV2Activity
        fun getPresenterParent(): ServedV2Presenter
        fun showListExtra(extras: List<Extra>)
        fun showListExtraEmpty()
        fun showGroupExtra(listGroup: List<String>)
        /** Totals as text: the count of extras, then their money. */
        fun updateUiByResult(isNotResult: Boolean, totalCount: String, totalMoney: String)
        fun updateTextViewExtraTitle(totalCount: String, totalMoney: String)
        fun updateNewProduct(product: Product, jsonContent: JsonContent)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun loadGroupExtra()
        /** isLoadAll shows every extra; otherwise only those of groupName. */
        abstract fun loadExtraTopping(product: Product, isLoadAll: Boolean, groupName: String)
        abstract fun loadExtraToppingFromProduct(product: Product): Observable<List<Extra>>
        abstract fun loadExtraToppingFromDb(): Observable<List<Extra>>
        /** Returns the extras; update, when given, gets the totals as text (count, money). */
        abstract fun calculatorTotalMoney(extras: List<Extra>, update: ((String, String) -> Unit)? = null): List<Extra>
        /**
         * Unlike calculatorTotalMoney, update has no default here, so callers must pass null
         * explicitly when they want no totals text.
         */
        abstract fun handlerChangeData(extras: List<Extra>, update: ((String, String) -> Unit)?)
        /** Writes the extras with a quantity on the product (price, description, topping). */
        abstract fun sendExtra(product: Product, listExtra: List<Extra>)
    }
}
