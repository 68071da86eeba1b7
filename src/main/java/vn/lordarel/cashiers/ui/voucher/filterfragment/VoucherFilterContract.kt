/*
 * Declares what the voucher date-filter screen must offer: its hosting MoreActivity and filter
 * wiring.
 */
package vn.lordarel.cashiers.ui.voucher.filterfragment

import vn.lordarel.cashiers.ui.voucher.MoreActivity
import vn.lordarel.cashierspos365.ui.basic.MvpView

object VoucherFilterContract {
    interface View:MvpView{
        fun getParent() : MoreActivity
        fun filterVoucher()
    }

}
