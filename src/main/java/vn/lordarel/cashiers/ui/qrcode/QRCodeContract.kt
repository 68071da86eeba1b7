/*
 * Declares the calls the presenter may make on the QR-code screen, and the presenter base type
 * bound to that view; QRCodeActivity implements View.
 */
package vn.lordarel.cashiers.ui.qrcode

import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.RequestPayCard
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object QRCodeContract {
    interface View : MvpView, ActivityView {
        fun goQRCodeDetailFragment(payResult: PayResult? = null)
        fun goQRCodeOverAllFragment()
        fun goPayCardApp(payCardRequest: RequestPayCard)
        /**
         * position has no default, so a caller that skips payResult must pass it by name.
         */
        fun goToQRCodeMoreDetail(payResult: PayResult? = null, position: Int, isShow: Boolean = false)
        fun setupActionBar()
    }

    abstract class Presenter : BasePresenter<View>()
}
