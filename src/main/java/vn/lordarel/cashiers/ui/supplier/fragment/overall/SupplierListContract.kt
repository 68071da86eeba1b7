/*
 * Defines what the supplier list screen and its presenter expect of each other. The view receives
 * pages of results, an empty flag and a first-page flag, and switches its progress and refresh
 * indicators. The presenter loads pages, wires up search input and fetches supplier groups.
 */
package vn.lordarel.cashiers.ui.supplier.fragment.overall

import androidx.appcompat.widget.SearchView

import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.ui.supplier.SupplierActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object SupplierListContract {

    interface View : MvpView {


        fun updateUiByResult(isEmpty: Boolean, isFirst: Boolean)

        fun showSupplierList(list: List<SupplierResult>, isFirst: Boolean)

        fun getParent(): SupplierActivity

        fun displayProgress(isDisplay: Boolean)

        fun displayRefresh(isDisplay: Boolean)
    }

    abstract class Presenter : BasePresenter<View>() {


        /**
         * The presenter passes isFirst on unchanged to the view, so true marks a list that starts
         * over.
         */
        abstract fun getSupplierList(offset: Int, isFirst: Boolean, filter: String = "", groupId: Int?)

        abstract fun searchSupplier(searchView: SearchView)

        abstract fun getSupplierGroup()


    }

}
