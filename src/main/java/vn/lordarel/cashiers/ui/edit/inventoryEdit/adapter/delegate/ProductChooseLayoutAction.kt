/*
 * Deferred step that finds the layoutChoose view inside the row and stores it in the holder's
 * chooseLayout.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter.delegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter.delegate.ProductChooseDelegate.ViewHolder

internal class ProductChooseLayoutAction(private val holder: ViewHolder) : (() -> Unit) {
    override fun invoke() {
        holder.chooseLayout = holder.view.findViewById(R.id.layoutChoose)
    }
}
