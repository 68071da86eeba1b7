/*
 * Handles a saved edit in the save-and-reset flow by posting an UpdateProduct event at mPosition
 * and showing a success toast, then it turns the form into a new, unsaved product.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Product

class UpdateProductResetCallback(private val listener: SaveAndResetClickListener) :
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
        // Resetting id to 0 and code to null keeps the edited values as a template, so the next
        // save inserts instead of updating.
        listener.fragment.mProduct = listener.fragment.mProduct.copy(id = 0, code = null)
        // Position 0 matches the position used by insert events.
        listener.fragment.mPosition = 0
        listener.fragment.initData(listener.fragment.mProduct)
    }

}
