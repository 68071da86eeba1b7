/*
 * Declares the contract between the overall extra editing screen and its presenter: the presenter
 * loads extra groups for a pager of a given limit and adds new extras for a product, while the
 * view builds the pager, shows the groups and refreshes its adapter.
 */
package vn.lordarel.cashiers.ui.edit.extra.overall

import vn.lordarel.cashiers.data.model.GroupObject
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.edit.extra.ExtraEditActivity
import vn.lordarel.cashiers.ui.edit.extra.ExtraEditPresenter
import vn.lordarel.cashiers.ui.edit.extra.page.ExtraEditOverAllPage
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ExtraEditOverallContract {
    interface View : MvpView {
        val parent: ExtraEditActivity
        val parentPresenter: ExtraEditPresenter
        /**
         * The result is nullable, so callers must handle a missing page.
         */
        fun getCurrentPage() : ExtraEditOverAllPage?
        fun initViewPager(pagerLimit : Int)
        fun adapterNotifyDataSetChanged()
        fun showExtraGroups(extraGroup: List<GroupObject>)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun initExtraGroups(pagerLimit : Int)
        abstract fun addNewExtra(product: Product)
    }
}
