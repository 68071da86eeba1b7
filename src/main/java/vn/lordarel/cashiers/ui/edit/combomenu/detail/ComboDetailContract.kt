/*
 * Declares what the combo detail screen and its presenter must provide. The view toggles a
 * progress indicator and an empty-state image, shows a Components list and refreshes a count from
 * it.
 */
package vn.lordarel.cashiers.ui.edit.combomenu.detail

import vn.lordarel.cashiers.data.model.Components
import vn.lordarel.cashiers.ui.edit.combomenu.ComboMenuActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ComboDetailContract {

    interface View : MvpView {

        fun displayProgress(isDisplay: Boolean)

        fun displayImageEmpty(isEmpty: Boolean)

        fun showListComponent(components: Components)

        fun getParent() : ComboMenuActivity

        fun updateCount(components: Components)
    }

    /**
     * Adds no members of its own beyond those of BasePresenter bound to this View.
     */
    abstract class Presenter : BasePresenter<View>()
}
