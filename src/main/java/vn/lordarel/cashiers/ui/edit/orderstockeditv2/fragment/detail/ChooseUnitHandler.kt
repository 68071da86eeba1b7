/*
 * Handles a row's change-unit action: given the row index and its detail item, it opens the unit
 * dialog, then rebuilds the order's detail from the updated product list.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import vn.lordarel.cashiers.data.model.OrderStockListDetailResult

internal class ChooseUnitHandler(private val fragment: OrderStockDetailFragment) : Function2<Int, @ParameterName(name = "item") OrderStockListDetailResult, Unit> {
    override fun invoke(i: Int, item: OrderStockListDetailResult) {
        fragment.baseActivity.hideSoftKeyboard()
        fragment.showDialogChooseUnit(item) { detail ->
            fragment.presenter.listProduct[i] = detail.product
            fragment.presenter.orderStockListDetail = fragment.presenter.orderStockListDetail.convertFromSearch(fragment.presenter.listProduct)

            fragment.updateDetail(fragment.presenter.orderStockListDetail)
            fragment.adapter.updateItem(i)
        }
    }
}
