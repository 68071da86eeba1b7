/*
 * Defines the contract between the extras screen and its presenter. The View side is what the
 * screen implements: progress, group names, extras, an empty state and a total. The abstract
 * Presenter supplies loading of groups and extras and recomputation of the total.
 */
package vn.lordarel.cashiers.ui.extra.fragment.extra

import io.reactivex.Observable

import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ExtraFrmContract {
    interface View : MvpView {
        fun displayProgress(isShow : Boolean)

        /**
         * The defaults let callers write displayProgressLoading() to show and displayRefreshing()
         * to hide without arguments.
         */
        fun displayProgressLoading(isShow : Boolean = true)

        fun displayRefreshing(isShow : Boolean = false)

        fun showListExtra(extras: List<Extra>)

        fun showGroupExtra(listGroup: List<String>)

        fun showListExtraEmpty()

        fun updateUiByResult(isNotResult : Boolean, totalMoney: String)

        fun handlerActionDone()
    }

    abstract class Presenter : BasePresenter<ExtraFrmContract.View>() {
        abstract fun loadGroupExtra()
        abstract fun loadExtraTopping(
            product: Product,
            isLoadAll: Boolean,
            groupName: String,
            isFirst: Boolean
        )

        abstract fun loadExtraToppingFromProduct(product: Product): Observable<List<Extra>>

        abstract fun loadExtraToppingFromDb(): Observable<List<Extra>>

        /**
         * Both methods take an optional String callback, so the list can be recomputed with no UI
         * update when null is passed.
         */
        abstract fun calculatorTotalMoney(
            extras: List<Extra>,
            update: ((String) -> Unit)? = null
        ) : List<Extra>

        abstract fun handlerChangeData(extras: List<Extra>, update: ((String) -> Unit)?)
    }
}
