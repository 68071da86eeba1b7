/*
 * Requires a WaitPage view to expose its hosting WaitActivity and that activity's WaitPresenter,
 * on top of MvpView.
 */
package vn.lordarel.cashiers.ui.waitImage.page

import vn.lordarel.cashiers.ui.waitImage.WaitActivity
import vn.lordarel.cashiers.ui.waitImage.WaitPresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object WaitPageContract {
    interface View : MvpView {
        fun getParent(): WaitActivity
        fun getParentPresenter(): WaitPresenter
    }
}
