/*
 * MVP contract for a category pager screen of the order stock edit flow. The presenter has one
 * method, which takes a pager limit. The view can rebuild its pager with that limit and show or
 * hide a page header. It can also return its two host activities and the edit activity's
 * presenter.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit.fragment.OrderStockEditChoose

import vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEActivity
import vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEPresenter
import vn.lordarel.cashiers.ui.orderstock.OrderStockActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

class OrderStockEditChooseContract {
    /**
     * The fully qualified type argument binds the presenter to this contract's View, not the page
     * package's View of the same simple name.
     */
    abstract class Presenter : BasePresenter<vn.lordarel.cashiers.ui.edit.orderstockEdit.fragment.OrderStockEditChoose.OrderStockEditChooseContract.View>() {
        abstract fun initCategorie(pagerLimit: Int)
    }

    interface View : MvpView {
        fun getParent(): OrderStockEActivity
        fun getParentOrderStockActivity(): OrderStockActivity
        fun getParentPresenter(): OrderStockEPresenter
        fun initViewPager(pagerLimit: Int)
        fun showPageHeader(isShow: Boolean)
    }
}
