/*
 * Sets what the report screen offers, which is progress display and loading pages by URL with
 * optional time and all-product filters, and what its presenter offers, which is fetching a
 * printable report.
 */
package vn.lordarel.cashiers.ui.report

import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ReportContract {
    interface View : MvpView, ActivityView {
        fun setupActionBar()
        fun loadWeb(url: String)

        fun displayProgressDialog(isShow: Boolean)
        fun loadWeb(url: String, time: String, allProduct: Boolean)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun printReport()
    }
}
