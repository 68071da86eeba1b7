/*
 * Declares the view and presenter pair for a screen that previews an HTML print template for one
 * of several print kinds. The view can show HTML, save it offline, and show or hide a progress
 * dialog. The presenter loads demo data, re-renders the template with that data, and saves the
 * template format.
 */
package vn.lordarel.cashiers.ui.html.show

import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.ui.html.HtmlActivity
import vn.lordarel.cashiers.ui.html.HtmlPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object HtmlShowContract {

    interface View : MvpView {
        fun getParentPresenter(): HtmlPresenter
        fun getParent(): HtmlActivity
        fun loadHtml(html: String)
        fun saveOffline()
        fun displayProgressDialog(isShow: Boolean)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun transformHtml(newHtml: String)

        /**
         * Each transform variant serves one print kind. The partner and voucher variants take
         * their sample object as an argument instead of holding it.
         */
        abstract fun transformHtmlCook(newHtml: String)
        abstract fun transformHtmlPartner(newHtml: String, partner: Partner)
        abstract fun transformHtmlVoucher(newHtml: String, voucherResult: VoucherResult)

        /**
         * The demo loaders take the hosting activity. HtmlShowFragment calls them when no sample
         * data has been loaded yet.
         */
        abstract fun getDataPrintDemo(activity: HtmlActivity)
        abstract fun getDataPrintCookDemo(activity: HtmlActivity)
        abstract fun getDataPrintPartnerDemo(activity: HtmlActivity)
        abstract fun getDataPrintVoucherDemo(activity: HtmlActivity)

        abstract fun saveFormatHtml(html: String)
    }
}
