/*
 * Unit toggle in the more-product popup: it keeps the product's large-unit flag and the popup's
 * price label in step with the switch state.
 */
package vn.lordarel.cashiers.ui.selforder

import android.widget.CompoundButton
import android.widget.TextView
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

internal class PopupMoreProductCheckedChangeListener(
    private val product: Product,
    private val activity: SelfOrderActivity,
    private val doSomething: (Product) -> Unit
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, check: Boolean) {
        // The flag is the inverse of the switch: checked sets isLargeUnit false.
        product.isLargeUnit  = !check

        val priceProduct = activity.findViewById<TextView>(R.id.tvProductPrice)
        // The mapping matches the flag: checked shows priceDisplay, and unchecked shows the
        // formatted large-unit price.
        priceProduct.text = if (check) {
            product.priceDisplay
        } else {
            product.priceLargeUnit.formatPriceTimeDescription()
        }
    }
}
