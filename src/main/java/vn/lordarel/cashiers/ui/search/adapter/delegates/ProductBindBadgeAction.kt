/*
 * Wide-screen binding of a search row: it shows the unit suffix and a quantity badge for the
 * product, and makes each tap on the press area add one choose step to the quantity, report the
 * product to the listener and adopt the quantity the listener returns.
 */
package vn.lordarel.cashiers.ui.search.adapter.delegates

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.ceil
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.formatQuantity

internal class ProductBindBadgeAction(private val product: Product, private val holder: ProductAdapterDelegate.ViewHolder, private val rowProduct: Product) : () -> Unit {
    override fun invoke() {
        // A quantity of zero or less hides the badge.
        val displayQuantity: (quantity:Double) -> Unit = { quantity ->
            if (quantity > 0.0) {
                // Timer items, stores that don't track quantity, and fractional quantities show a
                // check mark instead of a number. For example, 2.5 shows "✓" and 3.0 shows the
                // formatted 3.
                val strQuantity = if (product.isTimer || holder.delegate.isNoneQuantity || quantity != ceil(quantity)) "✓" else formatQuantity(quantity)
                holder.normalLayout.findViewById<Button>(R.id.imageSelected).visibility = View.VISIBLE
                holder.normalLayout.findViewById<Button>(R.id.imageSelected).text = strQuantity

            } else {
                holder.normalLayout.findViewById<Button>(R.id.imageSelected).visibility = View.GONE
            }
        }

        // Large-unit products show largeUnit, others unit; a unit of "kg" becomes "/kg", and a
        // null or empty unit hides the field.
        val strUnit = if(product.isLargeUnit) product.largeUnit else product.unit

        if (strUnit.isNullOrEmpty()) holder.view.findViewById<TextView>(R.id.tvUnit).visibility =
            View.GONE else {
            holder.view.findViewById<TextView>(R.id.tvUnit).visibility = View.VISIBLE
            holder.view.findViewById<TextView>(R.id.tvUnit).text = "/$strUnit"
        }

        // The badge is set on every bind, so a recycled row shows this product's quantity and not
        // the previous one's.
        displayQuantity(product.quantity)
        holder.normalLayout.findViewById<ConstraintLayout>(R.id.layoutPress)
            .setOnClickListener {
                // The badge updates right away with the new quantity. It is then corrected if the
                // listener returns a different amount, for example when the caller caps the
                // quantity.
                product.quantity += rowProduct.quantityWhenChooseProduct
                displayQuantity(product.quantity)
                // For example, from 2 with a choose step of 1 the badge first shows 3; if the
                // listener returns 2, the product and badge go back to 2.
                val quantity = holder.listener.invoke(product)

                if (quantity != product.quantity) {
                    product.quantity = quantity
                    displayQuantity(product.quantity)
                }
            }
    }
}
