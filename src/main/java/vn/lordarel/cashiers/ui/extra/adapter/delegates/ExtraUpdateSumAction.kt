/*
 * Takes the extra's quantity from the product and redraws the row's total.
 */
package vn.lordarel.cashiers.ui.extra.adapter.delegates

import android.widget.TextView
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.numberFormat

internal class ExtraUpdateSumAction(
    private val extra: Extra,
    private val product: Product,
    private val holder: ExtraAdapterDelegate.ViewHolder
) : () -> Unit {
    override fun invoke() {
        //update sumPrice
        extra.quantityExtra = product.quantity
        // The total is quantity times priceNoError, so 3 × 15000 shows as the formatted 45000.
        holder.view.findViewById<TextView>(vn.lordarel.cashiers.R.id.sumPriceView).text =
            (extra.quantityExtra * extra.priceNoError).numberFormat()
        holder.delegate.changeData()

    }

}
