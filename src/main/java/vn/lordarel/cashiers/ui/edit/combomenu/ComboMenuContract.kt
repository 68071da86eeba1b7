/*
 * Pairs an abstract presenter, bound to this View type through BasePresenter, with a view that can
 * open product search, open a component's detail and refresh the search list's state.
 */
package vn.lordarel.cashiers.ui.edit.combomenu

import vn.lordarel.cashiers.data.model.Components
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ComboMenuContract {
    abstract class Presenter : BasePresenter<View>()
    interface View : MvpView, ActivityView {
        fun goToSearchActivity(listProduct: List<Product>)
        fun goToDetailFragment(components: Components)
        fun updateCurrentStateInListSearchProduct()
    }
}
