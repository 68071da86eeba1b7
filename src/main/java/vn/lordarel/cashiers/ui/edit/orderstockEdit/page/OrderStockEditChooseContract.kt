/*
 * MVP contract for a product page of the order stock edit screen. The view receives either a
 * product list or a further product list, and can return its host activity and that activity's
 * presenter. The presenter declares nothing beyond BasePresenter.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit.page

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.basic.fragment.FragmentView
import vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEActivity
import vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object OrderStockEditChooseContract {


    abstract class Presenter : BasePresenter<View>()
    interface View : MvpView, FragmentView {

        fun getParent(): OrderStockEActivity
        fun getParentPresenter(): OrderStockEPresenter

        fun showListProductData(product: List<Product>)
        fun showListMoreProductData(product: List<Product>)
    }
}
