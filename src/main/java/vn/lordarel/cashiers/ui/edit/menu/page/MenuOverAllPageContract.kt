/*
 * Declares what the product-list page must offer: access to its host MenuActivity and that
 * activity's MenuPresenter, an empty-state toggle, and showing a first page or appended pages of
 * products.
 */
package vn.lordarel.cashiers.ui.edit.menu.page

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.edit.table.MenuActivity
import vn.lordarel.cashiers.ui.edit.table.MenuPresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object MenuOverAllPageContract {
    interface View : MvpView {
        fun getParent(): MenuActivity
        fun initRecyclerMenuOverall()
        fun getParentPresenter(): MenuPresenter
        fun displayStateEmptyList(isEmpty: Boolean)
        fun showListProductData(product: List<Product>)
        fun showListMoreProductData(product: List<Product>)
    }
}
