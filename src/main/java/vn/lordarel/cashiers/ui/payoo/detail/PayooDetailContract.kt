/*
 * Sets out the MVP contract for the payment detail screen. The Presenter loads, prints, deletes
 * and changes the payment for a PayResult, and the View gets the results back through showDetail,
 * showImageEmpty and the two update callbacks, with a progress dialog toggle around the calls.
 */
package vn.lordarel.cashiers.ui.payoo.detail

import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.ui.basic.fragment.FragmentView
import vn.lordarel.cashiers.ui.payoo.PayooActivity
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PayooDetailContract {

    interface View: MvpView, FragmentView {

        fun showDetail(detail: List<Any>)

        fun getParent(): PayooActivity
        fun showImageEmpty(isShow : Boolean)

        /**
         * The throwable is nullable, so the call can carry a success flag with no error attached.
         */
        fun updateUIAfterDelete(isSuccess : Boolean, throwable : Throwable?)
        fun showDialogProgress(isShow: Boolean)
        fun updateUIAfterChangePayment(isSuccess : Boolean, throwable: Throwable?)
    }

    abstract class Presenter: BasePresenter<View>(){
        abstract fun loadPayResultPayoo(payResult: PayResult)
        abstract fun loadDataPrint(baseActivity: BaseActivity, payResult: PayResult)
        abstract fun deleteOrder(payResult: PayResult)
        /**
         * This call takes the payment's id and an account id instead of the whole PayResult that
         * the other actions take.
         */
        abstract fun sendChangePayment(payResultId: Long, accountId: Int)
    }

}

/** The same host, read as a property (the fragment and its presenter use both forms). */
val PayooDetailContract.View.parent: PayooActivity get() = getParent()
