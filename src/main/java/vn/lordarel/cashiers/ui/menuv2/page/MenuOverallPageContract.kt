/*
 * Declares the view side that MenuOverallPage implements, including the MenuActivity it reads its
 * presenter and navigation from.
 */
package vn.lordarel.cashiers.ui.menuv2.page

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.menuv2.MenuActivity
import vn.lordarel.cashierspos365.ui.basic.MvpView

object MenuOverallPageContract {
    interface View: MvpView {
        fun initRecyclerMenuOverall()
        fun showListData(group: List<Any>)
        fun showMoreListData(product: List<Product>)
        fun displayStateEmptyList(isEmpty: Boolean)
        fun showShimmerLayout(isShow: Boolean)
        val parent: MenuActivity
    }

}
