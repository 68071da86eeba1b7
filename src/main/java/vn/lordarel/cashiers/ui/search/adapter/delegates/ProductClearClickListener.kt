/*
 * Handles the clear button of the phone choose row: it zeroes rowProduct.quantity, updates the
 * count field, hides the choose row and notifies the listener.
 */
package vn.lordarel.cashiers.ui.search.adapter.delegates

import android.view.View

internal class ProductClearClickListener(private val selectAction: ProductBindSelectAction, private val showChooseLayout: (isShowChooseLayout: Boolean) -> Unit) : View.OnClickListener{
    override fun onClick(v: View?) {
        // The quantity is reset before the listener runs, so the listener sees zero.
        selectAction.rowProduct.quantity = 0.0
        // Uses quantityDisplay, unlike the quantityDisplaySearch a choose tap writes.
        selectAction.holder.etCountView.setText(selectAction.rowProduct.quantityDisplay)
        showChooseLayout.invoke(false)
        selectAction.holder.listener.invoke(selectAction.product)
    }
}
