/*
 * An MVP contract for the print template screen. View lists the navigation, progress and dialog
 * operations that HtmlActivity implements. Presenter loads print codes for the activity and
 * filters them from a SearchView, returning each result through a callback.
 */
package vn.lordarel.cashiers.ui.html

import androidx.appcompat.widget.SearchView

import vn.lordarel.cashiers.data.model.PrintCode
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object HtmlContract {

	interface View : MvpView, ActivityView {
		fun goHtmlInputFragment()
		fun goHtmlShowFragment(html: String)
		fun displayProgressDialog(isShow: Boolean)
		fun goPrintCodeFragment()
		fun hidePrintCodeFragment()
		fun showDialogChoosePrintCode()
	}

	abstract class Presenter : BasePresenter<View>() {
		abstract fun getDataPrintCode(activity: HtmlActivity)
		abstract fun filterDataPrintCode(searchView: SearchView, activity: HtmlActivity, action: (result: List<PrintCode>) -> Unit)
	}
}
