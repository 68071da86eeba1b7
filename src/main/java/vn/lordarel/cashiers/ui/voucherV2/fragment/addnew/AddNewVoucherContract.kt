/*
 * Declares the MVP pair for adding a voucher. The view exposes its hosting
 * VoucherSettingV2Activity, and the presenter posts a VoucherPostServer and takes an actionDone
 * callback.
 */
package vn.lordarel.cashiers.ui.voucherV2.fragment.addnew

import vn.lordarel.cashiers.data.model.VoucherPostServer
import vn.lordarel.cashiers.ui.voucherV2.VoucherSettingV2Activity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object AddNewVoucherContract  {
    interface View : MvpView {
        val parent: VoucherSettingV2Activity
    }

    abstract class Presenter: BasePresenter<View>() {
        abstract fun postOnServer(voucherPostServer: VoucherPostServer, actionDone:  () -> Unit)
    }
}
