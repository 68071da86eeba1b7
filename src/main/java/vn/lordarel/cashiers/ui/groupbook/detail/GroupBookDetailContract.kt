package vn.lordarel.cashiers.ui.groupbook.detail

import vn.lordarel.cashiers.data.model.InventoryDetailGet
import vn.lordarel.cashiers.ui.groupbook.GroupBookActivity
import vn.lordarel.cashiers.ui.groupbook.GroupBookPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

/**
 * Contract between the group book detail screen and its presenter, which loads the products of one
 * category.
 */
object GroupBookDetailContract {

    interface View : MvpView {

        /** danh sách  */
        fun showGroupBookDetail(products: List<InventoryDetailGet>)
        /** danh sách  */
        fun showGroupBookDetailEmpty()
        /** hiển thị progress  */
        fun displayProgress(isLoadFirst: Boolean, isShow: Boolean)
        /** hiển thị progress  */
        fun displayProgressLoading(isShow: Boolean = true)
        /** hiển thị progress hoặc refresh  */
        fun displayRefreshing(isShow: Boolean = false)
        /** update ui theo search  */
        fun updateUIBySearch(isNotResult: Boolean)

        /** get parent  */
        fun getParent(): GroupBookActivity

        /** get parent  */
        fun getParentPresenter(): GroupBookPresenter
    }

    abstract class Presenter : BasePresenter<View>() {

        /**
         * isLoadFirst picks the indicator: true uses the full-screen progress, false the
         * swipe-refresh spinner.
         */
        abstract fun loadGroupBookDetail(isLoadFirst: Boolean)

    }

}
