/*
 * Defines the view and presenter pair for the menu overview screen. The presenter loads categories
 * and builds the category pager through the view, and the view exposes its host activity and
 * current page.
 */
package vn.lordarel.cashiers.ui.menuv2.overall

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.ui.menuv2.MenuActivity
import vn.lordarel.cashiers.ui.menuv2.page.MenuOverallPage
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object MenuOverAllContract {

    interface View : MvpView {

        /**
         * Null when the pager has no page registered at its current position.
         */
        val currentPage : MenuOverallPage?

        val parent : MenuActivity

        fun showCategory(category : List<Categorie>)

        fun showCategorySearch(category : List<Categorie>)

        fun initViewPager(pagerLimit : Int)

    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun loadCategory()

        /**
         * pagerLimit is the offscreen page limit passed on to the view's pager.
         */
        abstract fun initCategory(pagerLimit : Int)

    }

}
