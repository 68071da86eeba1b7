/*
 * The retail view adds only a loading toggle to the shared view types. Its presenter is the base
 * presenter bound to that view and has no members of its own.
 */
package vn.lordarel.cashiers.ui.retail

import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object RetailContract {

    interface View : MvpView, ActivityView {
        fun displayLoading(isShow: Boolean)
    }

    abstract class Presenter : BasePresenter<View>()
}
