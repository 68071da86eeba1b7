/*
 * Defines the view and presenter pair for the print code list: the presenter loads codes for an
 * HtmlActivity and filters them by SearchView text, returning results through showDataPrintCode or
 * a callback.
 */
package vn.lordarel.cashiers.ui.html.printcode

import androidx.appcompat.widget.SearchView

import vn.lordarel.cashiers.data.model.PrintCode
import vn.lordarel.cashiers.ui.html.HtmlActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PrintCodeContract {

    interface View : MvpView {
        fun showDataPrintCode(list: List<PrintCode>)
    }

    abstract class Presenter : BasePresenter<PrintCodeContract.View>() {

        abstract fun getDataPrintCode(activity: HtmlActivity)
        abstract fun filterDataPrintCode(
            searchView: SearchView,
            activity: HtmlActivity,
            action: (List<PrintCode>) -> Unit
        )
    }
}
