/*
 * Pairs the cloud screen's view, which opens the overview or a detail entry and removes entries by
 * code, with a presenter that adds nothing to BasePresenter.
 */
package vn.lordarel.cashiers.ui.cloud

import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object CloudContract {


    interface View : MvpView, ActivityView {
        fun goCloudOverAllFragment()
        /**
         * These defaults let callers open it with no entry, which the activity treats as a no-op.
         */
        fun goCloudDetailFragment(position: Int = -1, paymentData: PaymentData? = null)
        fun removeData(code: String)
    }

    abstract class Presenter : BasePresenter<View>() {

    }
}
