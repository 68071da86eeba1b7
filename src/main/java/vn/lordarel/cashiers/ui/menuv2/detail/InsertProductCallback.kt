/*
 * Handles an inserted product in the plain save flow by posting an InsertProduct event, showing a
 * success toast, calling handleDoneAction, and then clearing the parent presenter's product image.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Product

class InsertProductCallback(private val listener: SaveProductClickListener) :
    (Product) -> Unit {

    override fun invoke(product: Product) {
        // A new product is always posted at position 0, while updates use mPosition.
        listener.fragment.bus.post(
            BusEvent.InsertProduct(
                0, product
            )
        )
        listener.fragment.parent.showToast(
            listener.fragment.getString(R.string.them_moi_thanh_cong),
            false, 2
        )
        listener.fragment.handleDoneAction()
        // Passing null clears the product image held by the parent presenter after the save.
        listener.fragment.parent.presenter.setProductImage(null)

    }

}
