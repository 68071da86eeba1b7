/*
 * Pairs a screen that renders lists and totals of pay results with a presenter that counts, pages
 * and syncs them, and hands results back through callbacks or the View methods.
 */
package vn.lordarel.cashiers.ui.qrcode.overall

import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.ui.qrcode.QRCodeActivity
import vn.lordarel.cashiers.ui.qrcode.QRCodePresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object QRCodeOverallContract {
    interface View : MvpView {

        fun showData(payResults: List<PayResult>)

        fun initRecycler()

        fun displayStateEmptyList(isEmpty: Boolean)

        fun showTotalPayResult(total: Int)

        fun getParentPresenter(): QRCodePresenter

        fun getParent(): QRCodeActivity

        fun displayProgressDialog(isShow: Boolean)

        fun showListMoreQRData(product: List<PayResult>)

    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun getCountPayResults()

        /**
         * offset is the number of rows already shown, and the fragment passes 0 for a fresh list.
         */
        abstract fun loadDataPayResult(offset: Int, doAction: (List<PayResult>) -> Unit)

        abstract fun syncPayResult(actionDone: (Boolean) -> Unit)

    }
}
