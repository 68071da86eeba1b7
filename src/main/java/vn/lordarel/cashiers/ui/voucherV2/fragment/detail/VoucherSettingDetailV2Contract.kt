/*
 * Defines the contract between the voucher detail screen and its presenter. The view exposes its
 * hosting activity and takes the delete result as a success flag, and the presenter deletes or
 * prints one voucher.
 */
package vn.lordarel.cashiers.ui.voucherV2.fragment.detail

import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.ui.basic.fragment.FragmentView
import vn.lordarel.cashiers.ui.voucherV2.VoucherSettingV2Activity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object VoucherSettingDetailV2Contract {
    interface View : MvpView, FragmentView {
        val parent: VoucherSettingV2Activity
        fun actionDeleteVoucher(voucherResult: VoucherResult)
        fun showUpdateData(isSuccess: Boolean)

    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun deleteTempVoucher(voucherResult: VoucherResult)
        abstract fun printTempVoucher(voucher: VoucherResult)

    }
}
