/*
 * Handles a saved edit in the plain save flow by posting an UpdateProduct event at the fragment's
 * mPosition, showing a success toast, calling handleDoneAction, and then clearing the parent
 * presenter's product image.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Product

class UpdateProductCallback(private val listener: SaveProductClickListener) :
    (Product) -> Unit {

    override fun invoke(product: Product) {
        listener.fragment.bus.post(
            BusEvent.UpdateProduct(
                listener.fragment.mPosition, product
            )
        )
        listener.fragment.parent.showToast(
            listener.fragment.getString(R.string.cap_nhat_du_lieu_thanh_cong),
            false, 2
        )
        listener.fragment.handleDoneAction()
        // Passing null clears the product image held by the parent presenter once the update has
        // succeeded.
        listener.fragment.parent.presenter.setProductImage(null)
    }

}
