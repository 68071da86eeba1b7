/*
 * Declares the MVP pair for the HTML input screen. The view shows progress, HTML text and a
 * connectivity message and can reach its host activity and presenter. The presenter refreshes,
 * shows or loads HTML online.
 */
package vn.lordarel.cashiers.ui.html.input

import vn.lordarel.cashiers.ui.html.HtmlActivity
import vn.lordarel.cashiers.ui.html.HtmlPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object HtmlInputContract {

    interface View : MvpView {

        fun displayProgressDialog(isShow:Boolean)

        fun setTextHtml(html: String)

        fun showMessageCheckInternet()

        val parent: HtmlActivity

        val parentPresenter: HtmlPresenter

    }

    abstract class Presenter : BasePresenter<View>() {
        /**
         * The default of null lets callers call refresh() without passing any HTML.
         */
        abstract fun refresh(html:String? = null)
        abstract fun showHtmlText()
        abstract fun loadOnline()

    }
}
