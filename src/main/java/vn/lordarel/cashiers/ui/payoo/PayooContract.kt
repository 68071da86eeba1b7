/*
 * Declares the contract between the Payoo activity and its presenter: the View's toolbar and
 * navigation calls, and a Presenter type bound to that View.
 */
package vn.lordarel.cashiers.ui.payoo

import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PayooContract {
    interface View : MvpView, ActivityView {
        fun setUpActionBar()

        fun goToPayooOverallFragment()

        fun goToPayooDetailFragment(payResult: PayResult)
    }

    abstract class Presenter : BasePresenter<View>()
}
