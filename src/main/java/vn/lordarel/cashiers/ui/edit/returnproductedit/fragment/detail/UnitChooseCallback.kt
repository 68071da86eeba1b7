/*
 * Handles a unit change on one return line. It hides the keyboard and opens the unit chooser for
 * that item, then writes the result's product back at the same index and redraws only that row.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import vn.lordarel.cashiers.data.model.ResultReturnProductDetail
import vn.lordarel.cashiers.ui.custom.recycle.RecycleContract

internal class UnitChooseCallback(
    private val fragment: ReturnProductEditDetailFragment
) : (Int, ResultReturnProductDetail) -> Unit {
    override fun invoke(index: Int, item: ResultReturnProductDetail) {
        fragment.baseActivity.hideSoftKeyboard()
        fragment.showDialogChooseUnit(item) {
            fragment.presenter.listProduct[index] = it.product
            fragment.updateReturnProductDetail()
            // The price follows the unit: a large-unit line takes the product's priceLargeUnit,
            // and any other line takes its plain price.
            it.price = if (it.isLargeUnit) {
                it.product.priceLargeUnit
            } else {
                it.product.price
            }
            (fragment.adapter as RecycleContract.Adapter).updateItem(index)
        }
    }
}
