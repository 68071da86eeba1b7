/*
 * Defines the MVP contract for the voucher screen. The View is what the presenter drives: item
 * totals, filter and action dialogs, a progress indicator, upload results and fragment switches.
 * The abstract Presenter is bound to that View through BasePresenter. Filtering goes through the
 * view's voucher list fragment, so the view has to expose that fragment before a date filter can
 * take effect.
 */
package vn.lordarel.cashiers.ui.voucher

import android.os.Bundle
import vn.lordarel.cashiers.data.model.VoucherPostServer
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.ui.voucher.voucherlistfragment.VoucherSettingFragment
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object MoreActivityContract {

    interface View : MvpView {

        //setTotal
        fun showTotalItem(total: Int)

        //showDialog Filter
        fun showFilterDialog()

        //showDialog Action
        fun showDialogActionVoucher(
            voucherResult: VoucherResult,
            printCashier: () -> Unit,
            printTemp: () -> Unit,
            remove: () -> Unit
        )

        fun showExpandedDialog()

        fun showProcessDialog(isShow: Boolean)

        fun showUpdateData(isSuccess: Boolean, isTooFast: Boolean)

        //goToFragment
        fun goToFragment(onSaveInstanceState: Bundle)

        fun setDate(expiryDate: String)

        /**
         * Nullable; the presenter skips filtering entirely when this is null.
         */
        val voucherListFragment: VoucherSettingFragment?

        fun actionPrintTempWhenUsed()
        fun displayLayoutDateFromTo(hasDate: Boolean)

        fun insertVoucherFilterFragment()

    }

    /**
     * Concrete presenters must handle a null total, filter by the stored date range and upload a
     * voucher.
     */
    abstract class Presenter : BasePresenter<View>() {

        abstract fun setTotalItem(totalItem: Int?)

        abstract fun filterOrderByDateFromTo()

        abstract fun postOnServer(voucherPostServer: VoucherPostServer)

    }

}
