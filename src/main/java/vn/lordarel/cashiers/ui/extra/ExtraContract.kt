/*
 * Links the extra screen's view, which must be able to show the extra fragment, to a presenter
 * typed on that view.
 */
package vn.lordarel.cashiers.ui.extra

import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ExtraContract {
    interface View : MvpView, vn.lordarel.cashiers.ui.basic.ActivityView {
        fun goExtraFragment()
    }

    abstract class Presenter: BasePresenter<View>()
}
