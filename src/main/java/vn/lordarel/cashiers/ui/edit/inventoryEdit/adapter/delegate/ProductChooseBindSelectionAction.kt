/*
 * Deferred bind step for one product-choice row: shows the unit suffix, sets the selected marker
 * from the quantity and attaches the image click handler. Two Product values are held: withProduct
 * supplies the unit and goes to the listener, while product decides the marker and has its
 * quantity updated on click.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter.delegate

import android.view.View
import android.widget.Button
import android.widget.TextView

import kotlin.jvm.internal.Ref

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter.delegate.ProductChooseDelegate.ViewHolder
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

internal class ProductChooseBindSelectionAction(private val withProduct: Product, private val holder: ViewHolder, private val shortName: Ref.ObjectRef<*>, private val color: Int, private val product: Product) : (() -> Unit) {
    override fun invoke() {
        (if (withProduct.isLargeUnit) withProduct.largeUnit else withProduct.unit).let { iUnit ->
            if (iUnit.isNullOrEmpty()) {
                // The unit is largeUnit when withProduct.isLargeUnit is true, otherwise unit; null
                // or empty hides tvUnit, and a value such as box shows as /box.
                holder.view.findViewById<TextView>(R.id.tvUnit).visibility = View.GONE
            } else {
                holder.view.findViewById<TextView>(R.id.tvUnit).visibility = View.VISIBLE
                holder.view.findViewById<TextView>(R.id.tvUnit).text = "/$iUnit"
            }
        }
        // Any quantity above zero shows the marker; zero or less hides it, so a recycled row is
        // reset on every bind.
        if (product.quantity > 0.00) {
            holder.normalLayout.findViewById<Button>(R.id.imageSelected).visibility = View.VISIBLE
        } else {
            holder.normalLayout.findViewById<Button>(R.id.imageSelected).visibility = View.GONE
        }
        // On click the listener gets withProduct first; the marker is shown and animated only if
        // it was hidden, and product's quantity is updated afterwards in every case.
        holder.productImageView.setOnClickListener {
            holder.listener.invoke(withProduct)
            if (holder.normalLayout.findViewById<Button>(R.id.imageSelected).visibility == View.GONE) {
                holder.normalLayout.findViewById<Button>(R.id.imageSelected).visibility = View.VISIBLE
                // Only one marker animates at a time: the previously cached view is cleared before
                // this button replaces it; the cast throws if the activity is not a BaseActivity.
                holder.delegate.mCacheViewAnimation?.clearAnimation()
                holder.delegate.mCacheViewAnimation = holder.normalLayout.findViewById<Button>(R.id.imageSelected)
                holder.delegate.mCacheViewAnimation?.startAnimation((holder.delegate.activity as BaseActivity).animation)
            }
            product.setQuantityWhenChooseProduct()
        }
    }
}
