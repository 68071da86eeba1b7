/*
 * Handles a tap on the product in the phone row: it updates rowProduct.quantity, mirrors it in the
 * count field and the choose row, then notifies the listener.
 */
package vn.lordarel.cashiers.ui.search.adapter.delegates

import android.view.View

internal class ProductChooseClickListener(private val selectAction: ProductBindSelectAction, private val showChooseLayout: (isShowChooseLayout: Boolean) -> Unit) : View.OnClickListener{
    override fun onClick(v: View?) {
        val isNoneQuantity = selectAction.holder.delegate.isNoneQuantity
        // When quantity isn't tracked, a second tap deselects the product. Otherwise each tap adds
        // the default choose amount.
        if (isNoneQuantity && selectAction.rowProduct.quantity > 0)
            // For example, with isNoneQuantity and a quantity of 1, the tap sets 0 and hides the
            // choose row.
            selectAction.rowProduct.quantity = 0.0
        else
            selectAction.rowProduct.setQuantityWhenChooseProduct()

        selectAction.holder.etCountView.setText(selectAction.rowProduct.quantityDisplaySearch())
        // The choose layout stays visible only while the quantity is above zero.
        showChooseLayout.invoke(selectAction.rowProduct.quantity > 0)
        // The listener gets product, and the quantity it returns is not used here.
        selectAction.holder.listener.invoke(selectAction.product)
    }
}
