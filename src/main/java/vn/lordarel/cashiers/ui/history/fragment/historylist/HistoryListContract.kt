/*
 * Declares the MVP contract for the history list: View lists what the presenter may drive on
 * screen (progress, pull-to-refresh, result lists, counts, the filter dialog), and Presenter,
 * bound to that View through BasePresenter, declares the loading, searching and lookup operations.
 */
package vn.lordarel.cashiers.ui.history.fragment.historylist

import androidx.appcompat.widget.SearchView
import vn.lordarel.cashiers.data.model.HistoryResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.UserVendorSession
import vn.lordarel.cashiers.ui.history.HistoryReturnProductActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

class HistoryListContract {

    interface View : MvpView {
        fun displayProgress(isDisplay: Boolean)
        fun displayRefreshing(isDisplay: Boolean)
        /**
         * isNotResult defaults to true but isFirst has no default, so a caller that omits
         * isNotResult must pass isFirst by name.
         */
        fun updateUiByResult(isNotResult: Boolean = true, isFirst: Boolean)
        fun showHistoryProductList(list: List<HistoryResult>, isFirst: Boolean)
        fun getParent(): HistoryReturnProductActivity
        fun showFilterDialog()
        fun updateCount(current: Int, total: Int)
        fun displayTotal(total: Int)
    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun loadHistoryProductReturnList(offset: Int, isFirst: Boolean, keySearch: String,
                                                  filter: String)

        abstract fun searchHistory(searchView: SearchView, filter: String)

        /**
         * Both lookups hand their matches to the action callback instead of returning them.
         */
        abstract fun searchUser(listUser: List<UserVendorSession>, keySearch: String, action: (List<UserVendorSession>) -> Unit)
        abstract fun searchProduct(keySearch: String, offset: Int, action: (List<Product>) -> Unit)
    }
}
