/*
 * Handles an inserted product in the save-and-reset flow by posting an InsertProduct event at
 * position 0 and showing a success toast, then it readies the form for another new product.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Product

class InsertProductResetCallback(private val listener: SaveAndResetClickListener) :
    (Product) -> Unit {

    override fun invoke(product: Product) {
        listener.fragment.bus.post(
            BusEvent.InsertProduct(
                0, product
            )
        )
        listener.fragment.parent.showToast(
            listener.fragment.getString(R.string.them_moi_thanh_cong),
            false, 2
        )
        // Copying with id 0 and a null code keeps the other field values, so the next save takes
        // the insert branch.
        listener.fragment.mProduct = listener.fragment.mProduct.copy(id = 0, code = null)
        listener.fragment.mPosition = 0
        // Redraws the form from the reset product.
        listener.fragment.initData(listener.fragment.mProduct)
    }

}
