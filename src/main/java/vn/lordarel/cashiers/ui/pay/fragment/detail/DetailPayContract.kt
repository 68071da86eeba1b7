/*
 * Defines the contract for the payment-detail screen: the View renders order content, vouchers,
 * the applied-voucher count and totals, and reaches the hosting PayActivity and PayPresenter,
 * while the Presenter toggles a voucher and checks whether one is already applied.
 */
package vn.lordarel.cashiers.ui.pay.fragment.detail

import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Voucher
import vn.lordarel.cashiers.ui.pay.PayActivity
import vn.lordarel.cashiers.ui.pay.PayPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object DetailPayContract {

    interface View : MvpView {
        fun updateUi(model: JsonContent,isNewPartner:Boolean = true)
        fun handlerResultScreen(isBack:Boolean = true)
        fun initRecyclerVoucher()
        fun showVoucher(voucher: List<Voucher>)
        fun countVoucherApply(size: Int)
        fun updateTotal(value: Double)
        fun getParent(): PayActivity
        /**
         * DetailPayPresenter reads realPrice from this parent presenter when it recomputes the
         * voucher sum.
         */
        fun getParentPresenter(): PayPresenter
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun addOrRemoveVoucher(voucher: Voucher)
        abstract fun voucherExist(voucher: Voucher): Boolean
    }
}
