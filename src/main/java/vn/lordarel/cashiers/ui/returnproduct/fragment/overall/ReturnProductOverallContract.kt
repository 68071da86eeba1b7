/*
 * Declares the MVP contract for the return-product overview screen. The presenter loads paged
 * return lists, ties a search box to reloads and looks up partners. The view shows lists, empty
 * states, progress and refresh indicators.
 */
package vn.lordarel.cashiers.ui.returnproduct.fragment.overall

import androidx.appcompat.widget.SearchView
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.returnproduct.ReturnProductActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ReturnProductOverallContract {

    abstract class Presenter : BasePresenter<View>() {

        /**
         * Offset pages the list, and isLoadFirst is passed on to every view callback made for that
         * load.
         */
        abstract fun getListReturnProduct(
            offset: Int,
            filter: String = "",
            isLoadFirst: Boolean,
            productCode: String
        )

        abstract fun searchReturnProduct(searchView: SearchView)

        /**
         * Partners come back through action, not through a View method.
         */
        abstract fun getPartnerList(
            keySearch: String,
            offset: Int,
            action: (List<Partner>) -> Unit
        )

    }

    interface View : MvpView {
        val parent: ReturnProductActivity
        fun showReturnProductEmpty(isLoadFirst: Boolean)
        fun displayProgress(isLoadFirst: Boolean, isShow: Boolean)
        fun showReturnProduct(list: List<Any>, isLoadFirst: Boolean)
        fun updateUIByResult(isNotResult: Boolean = true, isLoadFirst: Boolean)
        fun displayProgressLoading(isShow: Boolean = true)
        fun displayRefresh(isShow: Boolean = false)
    }
}
