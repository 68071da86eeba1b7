/*
 * Selects an extra when its row control is clicked.
 */
package vn.lordarel.cashiers.ui.extra.adapter.delegates

import android.view.View
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.numberFormat

internal class ExtraSelectClickListener (private val extra:Extra, private val product:Product, private val showChooseLayout:(Boolean) -> Any
        , private val holder: ExtraAdapterDelegate.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        // A quantity of zero or below becomes 1.0 on both the product and the extra before the
        // display and changeData are updated. A quantity that is already positive is kept, and the
        // choose layout is shown either way.
        if (extra.quantityExtra <= 0) {
            product.quantity = 1.0
            extra.quantityExtra = 1.0
            holder.etCountView.setText(extra.quantityExtra.numberFormat())
            holder.delegate.changeData()
        }
        showChooseLayout(true)
    }
}
