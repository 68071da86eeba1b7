/*
 * Declares the contract for the extra editing screen. The view hosts a detail fragment that it can
 * insert, or update at a position with an Extra. It adds group tabs and shows choice, input,
 * confirmation, progress and error dialogs, which hand results back through callbacks. The
 * presenter loads products, either all of them or driven by a SearchView, and fetches a group's
 * extras from an online or an offline source. It also adds or updates extras and groups and
 * deletes a list of extras.
 */
package vn.lordarel.cashiers.ui.edit.extra

import androidx.appcompat.widget.SearchView

import io.reactivex.Observable

import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.edit.extra.detail.ExtraEditDetailFragment
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ExtraEditContract {

    interface View : MvpView, ActivityView {

        /**
         * Nullable, so callers must handle the case where no detail fragment exists yet.
         */
        fun getDetailFragment(): ExtraEditDetailFragment?

        fun insertExtraEditDetailFragment()
        fun updateExtraEditDetailFragment(position : Int, extra: Extra)

        fun addNewGroup(groupName: String)

        fun goExtraEditOverAllFragment()

        /**
         * defaultIndex marks the preselected entry; actionChoose receives the picked index
         * together with its Product.
         */
        fun showDialogChooseProductExtra(defaultIndex: Int, actionChoose: (index: Int, product: Product) -> Unit)
        fun showDialogChooseGroupName(defaultIndex: Int, extraGroups: List<String>, actionChoose: (index: Int, groupName: String) -> Unit)
        fun showDialogProgress(isShow: Boolean)
        fun showMessageInputExtraEditName()
        fun showMessageHandlerDataError()
        fun showMessageHandlerDeleteDataError(extraName: String)

        /**
         * The entered name reaches the caller only through actionAdd.
         */
        fun showDialogInputGroupName(actionAdd: (groupName: String) -> Unit)
        /**
         * The delete to perform is passed in as doAction for the dialog to run.
         */
        fun showDialogConfirmDelete(doAction: () -> Unit)

    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun loadProductsAll(action: (list: List<Product>) -> Unit)

        /**
         * Takes the SearchView itself rather than a query string, so the implementation reads the
         * query from the widget; results arrive through action.
         */
        abstract fun loadProducts(searchView: SearchView, action: (list: List<Product>) -> Unit)

        abstract fun getOnlineData(extraGroup: String): Observable<List<Extra>>

        abstract fun getOfflineData(extraGroup: String): Observable<List<Extra>>

        /**
         * Hands the extras for extraGroup to a callback, whereas getOnlineData and getOfflineData
         * return Observables for the caller to subscribe to.
         */
        abstract fun getData(extraGroup: String, showExtraData: (list: List<Extra>) -> Unit)

        abstract fun addOrUpdateExtra(extra: Extra)

        abstract fun addOrUpdateExtraGroup(extraGroup: String)

        abstract fun deleteListExtra(listExtra: List<Extra>)


    }
}
