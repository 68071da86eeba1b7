/*
 * Defines the category screen's MVP contract: the view can navigate to the category list or to one
 * category's detail, and the presenter base is typed to that view.
 */
package vn.lordarel.cashiers.ui.groupproduct

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object CategoryContract {


    interface View : MvpView, ActivityView {
        fun gotoCategoryListFragment()
        fun gotoCategoryDetailFragment(categorie: Categorie, position: Int)

    }

    abstract class Presenter : BasePresenter<View>() {

    }

}
