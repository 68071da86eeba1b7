/*
 * Declares the view and presenter contract for a screen that loads, searches and uploads payment
 * data, while the view shows progress, results and sync counts.
 */
package vn.lordarel.cashiers.ui.cloud.overall

import androidx.appcompat.widget.SearchView
import vn.lordarel.cashiers.ui.cloud.CloudActivity
import vn.lordarel.cashiers.ui.cloud.CloudPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object CloudOverallContract {

    interface View : MvpView {
        fun displayProgress(isLoadFirst: Boolean, isShow: Boolean)
        fun displayProgressLoading(isShow: Boolean = true)
        fun displayRefreshing(isShow: Boolean = false)
        /**
         * isNotResult defaults to true but isFirst has no default, so every caller must pass
         * isFirst.
         */
        fun updateUiByResult(isNotResult: Boolean = true, isFirst: Boolean)
        fun showPaymentData(result: List<Any>, isFirst: Boolean)
        fun showPaymentDataEmpty(isFirst: Boolean)
        fun getParent(): CloudActivity?
        fun showToastNotConnectInternet()
        fun removeItem(code: String)
        fun showToastSyncSuccess(success: Int, fail: Int)
        fun getParentPresenter(): CloudPresenter?
        fun updateTitleBar(count: Int)
    }

    /**
     * Typed on View through BasePresenter, so implementations reach the screen only through the
     * methods above.
     */
    abstract class Presenter : BasePresenter<View>() {

        /**
         * With every argument defaulted, a bare call is a first load from offset zero with no
         * search key.
         */
        abstract fun loadPaymentData(isLoadFirst: Boolean = true, isLoadMore: Boolean = false, offset: Int = 0, keySearch:String? = null)
        abstract fun searchOrders(searchView: SearchView)
        abstract fun uploadPaymentData()

    }
}
