/*
 * Declares the navigation calls the voucher-setting screen must offer, plus an abstract presenter
 * typed to that View through BasePresenter, which VoucherSettingV2Presenter extends.
 */
package vn.lordarel.cashiers.ui.voucherV2

import android.os.Bundle

import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object VoucherSettingV2Contract {
    interface View : MvpView {
        fun goToFragment(bundle: Bundle)
        fun goToAddNewFragment()
        fun goToVoucherDetailFragment(voucherResult: VoucherResult)
    }

    abstract class Presenter : BasePresenter<View>()
}
