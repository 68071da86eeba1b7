/*
 * Pairs the order-stock view, which offers four navigation calls taking the result and product
 * data they need, with an abstract presenter that adds nothing to BasePresenter typed on that
 * view.
 */
package vn.lordarel.cashiers.ui.orderstockv2

import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object OrderStockContract {
    interface View : ActivityView, MvpView {
        fun goToFragmentList()

        fun goToFragmentDetail(orderStockResult: OrderStockResult)

        fun goToSearchActivity(orderStockResult: OrderStockResult, listProduct: MutableList<Product>)

        fun goToEditActivity(orderStockResult: OrderStockResult)
    }

    abstract class Presenter : BasePresenter<View>() {

    }
}
