/*
 * Defines how the voucher search screen and its presenter talk. The view shows found vouchers,
 * reaches the host pay screen and its presenter, and raises connectivity or double-percent
 * warnings. The presenter searches and toggles vouchers on the order.
 */
package vn.lordarel.cashiers.ui.pay.fragment.voucher

import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Voucher
import vn.lordarel.cashiers.ui.pay.PayActivity
import vn.lordarel.cashiers.ui.pay.PayPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object VoucherContract {
    interface View : MvpView {
        fun showVoucher(vouchers: List<Voucher>)
        fun getParent() :PayActivity
        fun getParentPresenter()  : PayPresenter
        fun showCheckInternet()
        fun showDoubleVoucherPercent()
    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun findVouncherPercent(jsonContent: JsonContent)
        abstract fun searchVoucher()

        abstract fun addOrRemoveVoucher(voucher: Voucher)
        abstract fun voucherExist(voucher: Voucher) : Boolean
    }
}
