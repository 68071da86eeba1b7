/*
 * Defines the contract between the template input fragment and its presenter. The presenter fills
 * the editor through setTextTemp, handles the refresh and loadOnline requests, and returns the
 * current printer settings. The view gives the presenter access to the host activity, the host's
 * presenter and the progress dialog.
 */
package vn.lordarel.cashiers.ui.edit.temp.input

import vn.lordarel.cashiers.data.model.Printer365
import vn.lordarel.cashiers.ui.edit.temp.TempActivity
import vn.lordarel.cashiers.ui.edit.temp.TempPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object TempInputContract {

    interface View: MvpView {
        fun showMessageCheckInternet()
        fun displayProgressDialog(isShow: Boolean)
        fun getParentPresenter(): TempPresenter
        fun getParent(): TempActivity
        fun setTextTemp(content: String)
    }

    abstract class Presenter: BasePresenter<View>() {
        abstract fun showTempText()
        abstract fun loadOnline()
        abstract fun refresh()
        abstract fun getPrinterSetting(): Printer365
    }
}
