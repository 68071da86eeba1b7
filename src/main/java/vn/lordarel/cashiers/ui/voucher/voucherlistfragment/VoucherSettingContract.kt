/*
 * Pairs the voucher list screen with its presenter. The view renders pages, progress, counts and
 * empty states. The presenter fetches paged vouchers, prints, deletes, and replays the cached
 * page.
 */
package vn.lordarel.cashiers.ui.voucher.voucherlistfragment

import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.ui.basic.fragment.FragmentView
import vn.lordarel.cashiers.ui.voucher.MoreActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object VoucherSettingContract{
    interface View: MvpView, FragmentView {
        fun showVoucherList(list: List<VoucherResult>)
        /**
         * The presenter reaches the hosting activity through this for connectivity prompts, update
         * results and navigation.
         */
        val parent: MoreActivity
        /**
         * Receives the number of items loaded so far and the server-reported total.
         */
        fun updateCount(current: Int, total: Int)
        fun displayProgress(isDisplay: Boolean)
        fun displayRefreshing(isDisplay: Boolean)
        fun showTotalItem(total: Int?)
        fun showDialogLoading(isloading: Boolean)
        fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean)
        fun filterVoucher()
        fun actionDeteleteVoucher(voucherResult: VoucherResult)
    }

    abstract class Presenter : BasePresenter<View>() {
        /**
         * offset is how many items precede this page; the presenter adds it to the page size to
         * get the loaded count.
         */
        abstract fun loadVoucherList(top: Int, offset: Int, isFirst: Boolean, filter: String)
        abstract fun printHTMLVoucher(voucher: VoucherResult)
        abstract fun printTempVoucher(voucher: VoucherResult)
        abstract fun loadVoucherListtoPrint(top: Int, offset: Int,filter: String)
        abstract fun deleteTempVoucher(voucherResult: VoucherResult)
        /**
         * Redraws the list from the last fetched page without issuing a request.
         */
        abstract fun reloadVoucherList()
    }

}
