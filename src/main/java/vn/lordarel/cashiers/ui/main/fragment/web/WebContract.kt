/*
 * Declares the web screen's view, which toggles loading, and its presenter base.
 */
package vn.lordarel.cashiers.ui.main.fragment.web

import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object WebContract {

    interface View : MvpView {

        fun displayLoading(isShow : Boolean)


    }


    abstract class Presenter : BasePresenter<View>() {


    }


}
