/*
 * Defines the contract for the voucher list screen. The view receives loaded pages along with
 * flags for first load, empty results, progress and refresh state, and the presenter loads or
 * searches the list.
 */
package vn.lordarel.cashiers.ui.voucherV2.fragment.list

import vn.lordarel.cashiers.data.model.Voucher
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.ui.voucherV2.VoucherSettingV2Activity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object VoucherSettingListV2Contract {
    interface View :MvpView {
        val parent: VoucherSettingV2Activity
        fun showVoucher(vouchers: List<Voucher>)
        /**
         * isFirst tells the view whether this list is the first page or a later one.
         */
        fun showVoucherList(list: List<VoucherResult>, isFirst: Boolean)
        fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean)
        fun displayProgress(isDisplay: Boolean)
        fun displayRefreshing(isDisplay: Boolean)

    }
    abstract class Presenter : BasePresenter<View>() {
        /**
         * With no arguments, this loads from offset 0 as a first load with an empty filter and an
         * empty search key.
         */
        abstract fun loadVoucherList(offset: Int=0, isFirst: Boolean=true, filter: String="", keySearch: String="")
        abstract fun searchVoucher()


    }
}
