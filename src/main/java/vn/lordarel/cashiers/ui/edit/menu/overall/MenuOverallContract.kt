/*
 * Defines the contract between the menu overview screen and its presenter. The view builds a pager
 * over categories, and the presenter supplies the category list and rebuilds the pager when search
 * text changes.
 */
package vn.lordarel.cashiers.ui.edit.menu.overall

import vn.lordarel.cashiers.ui.edit.menu.page.MenuOverAllPage
import vn.lordarel.cashiers.ui.edit.table.MenuActivity
import vn.lordarel.cashiers.ui.edit.table.MenuPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object MenuOverallContract{
    interface View: MvpView{
        val parentPresenter: MenuPresenter
        val parent : MenuActivity
        val currentPage: MenuOverAllPage?
        fun initViewPager(pagerLimit : Int)
        fun initViewPagerSearch()
        fun showPageHeader(isShow: Boolean)
    }

    abstract class Presenter : BasePresenter<View>(){
        /**
         * Should start listening to search input, using pageLimit for the off-screen page count of
         * the full pager.
         */
        abstract fun initCategorie(pageLimit: Int)
    }
}
