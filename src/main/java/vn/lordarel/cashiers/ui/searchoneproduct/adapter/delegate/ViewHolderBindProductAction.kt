/*
 * Binds one product row: the unit label, the selected badge and the tap handler. item supplies the
 * unit, the timer flag and the quantity checked on tap, while product holds the quantity that is
 * displayed and changed.
 */
package vn.lordarel.cashiers.ui.searchoneproduct.adapter.delegate

import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product

internal class ViewHolderBindProductAction(
        private val item: Product,
        private val holder: SearchOneProductAdapterDelegate.ViewHolder,
        private val product: Product
) : () -> Unit {

    override fun invoke() {

        // A large-unit item shows largeUnit, otherwise unit.
        val unit: String? = if (item.isLargeUnit)
            item.largeUnit
        else
            item.unit


        // A null or empty unit hides the label; "kg" would show as "/kg".
        if (unit.isNullOrEmpty()) {
            holder.view.findViewById<TextView>(R.id.tvUnit).visibility = View.GONE
        } else {
            holder.view.findViewById<TextView>(R.id.tvUnit).visibility = View.VISIBLE
            holder.view.findViewById<TextView>(R.id.tvUnit).text = "/$unit"
        }

        // The badge appears only for a positive quantity. It shows a check mark for timer items or
        // in no-quantity mode, and otherwise shows the formatted quantity.
        if (product.quantity > 0) {
            holder.normalLayout.findViewById<Button>(R.id.imageSelected).visibility = View.VISIBLE
            holder.normalLayout.findViewById<Button>(R.id.imageSelected).text =
                    if (item.isTimer || holder.delegate.isNoneQuantity) ("✓")
                    else (product.quantityDisplay)
        } else {
            holder.normalLayout.findViewById<Button>(R.id.imageSelected).visibility = View.GONE
        }

        holder.normalLayout.findViewById<ConstraintLayout>(R.id.layoutPress).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View) {
                // A tap does nothing unless item's quantity is exactly 0.0. The tap changes
                // product, not item.
                if (item.quantity == 0.0) {
                    product.setQuantityWhenChooseProduct()
                    // Only the badge text is set here; its visibility stays as it was bound.
                    holder.normalLayout.findViewById<Button>(R.id.imageSelected).text = ("✓")

                    // The Double the listener returns is ignored here.
                    holder.listener.invoke(item)
                }
            }
        })

    }

}
