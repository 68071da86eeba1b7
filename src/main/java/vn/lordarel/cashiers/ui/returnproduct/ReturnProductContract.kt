/*
 * Defines the three navigation calls the returns screen provides: the overview, the detail of one
 * record, and the edit screen. It also fixes its presenter to the base presenter over that view.
 */
package vn.lordarel.cashiers.ui.returnproduct

import vn.lordarel.cashiers.data.model.ResultReturnProduct
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ReturnProductContract {

    interface View : MvpView, ActivityView {
        fun goToReturnProductOverallFragment()
        fun goToReturnProductDetailFragment(resultReturnProduct: ResultReturnProduct)
        fun goToReturnProductEditActivity(resultReturnProduct: ResultReturnProduct)
    }

    abstract class Presenter : BasePresenter<View>()
}
