/*
 * Declares what the extra-group page exposes: setting up the recycler, filling it and showing the
 * empty state, plus typed access to its host activity and that activity's presenter.
 */
package vn.lordarel.cashiers.ui.edit.extra.page

import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.ui.edit.extra.ExtraEditActivity
import vn.lordarel.cashiers.ui.edit.extra.ExtraEditPresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ExtraEditOverAllPageContract {

    interface View : MvpView {
        fun initRecyclerExtraEditOverall()
        fun showListExtraData(extras: List<Extra>)
        fun displayStateEmptyList(isEmpty: Boolean)
        val parentPresenter: ExtraEditPresenter
        val parent: ExtraEditActivity
    }
}
