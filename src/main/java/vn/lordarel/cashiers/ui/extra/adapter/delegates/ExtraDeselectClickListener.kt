/*
 * Deselects an extra when its row control is clicked.
 */
package vn.lordarel.cashiers.ui.extra.adapter.delegates

import android.view.View
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.numberFormat

internal class ExtraDeselectClickListener (private val extra:Extra, private val product:Product,
                                           private val showChooseLayout:(Boolean) -> Any,
                                           private val holder: ExtraAdapterDelegate.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only a positive quantity is reset to 0.0 on both the product and the extra. The count
        // field is refreshed and changeData fires, while the choose layout is hidden in every
        // case.
        if (extra.quantityExtra > 0) {
            product.quantity = 0.0
            extra.quantityExtra = 0.0
            holder.etCountView.setText(extra.quantityExtra.numberFormat())
            holder.delegate.changeData()
        }
        showChooseLayout(false)
    }
}
