/*
 * When the presenter calls it back after a delete, it posts a DeleteProduct event on the
 * fragment's bus with the fragment's mPosition and the product's safeId.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

import vn.lordarel.cashiers.data.BusEvent

class DeleteProductAction(private val listener: DeleteConfirmClickListener) :
    () -> Unit {

    override fun invoke() {
        listener.fragment.bus.post(
            BusEvent.DeleteProduct(
                listener.fragment.mPosition, listener.fragment.mProduct.safeId
            )
        )
    }

}
