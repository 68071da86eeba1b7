/*
 * Declares the MVP contract: the view can switch to the overall or detail fragment, and the
 * presenter is a BasePresenter bound to that view.
 */
package vn.lordarel.cashiers.ui.groupbook

import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object GroupBookContract {
    interface View : MvpView, ActivityView {
        fun goGroupBookOverallFragment()

        fun goGroupBookDetailFragment(id: Int, name: String)
    }

    abstract class Presenter : BasePresenter<View>()
}
