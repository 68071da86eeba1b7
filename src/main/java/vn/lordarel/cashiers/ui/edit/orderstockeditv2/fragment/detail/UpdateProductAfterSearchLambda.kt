/*
 * Runs when a searched product's on-hand data arrives: it adds the product to the presenter's
 * list, rebuilds the order detail from that list, then refreshes the fragment's list, detail and
 * empty-state views.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.Product

class UpdateProductAfterSearchLambda(
        private val product: Product,
        private val fragment: OrderStockDetailFragment,
        private val event: BusEvent.SendDataAfterSearchComplete
): (CurrentOnHand) -> Unit{
    override fun invoke(onHand: CurrentOnHand) {
        // A cost of 0.0 counts as unset, and only then is the on-hand cost used.
        product.costPriceOrderStock = if(product.costPriceOrderStock == 0.0) onHand.cost
        else product.costPriceOrderStock
        fragment.presenter.listProduct.add(product)

        fragment.presenter.orderStockListDetail = fragment.presenter.orderStockListDetail.convertFromSearch(fragment.presenter.listProduct)
        fragment.showProductList(fragment.presenter.orderStockListDetail.results)

        fragment.updateDetail(fragment.presenter.orderStockListDetail)

        fragment.updateUiByResult(event.products.isEmpty())
    }
}
