/*
 * Renders one Product row of an invoice in a RecyclerView over a mixed list, using the single v2
 * layout. The row shows the name, the unit base price, the quantity display and the total display.
 * onBindViewHolder casts the holder and item and calls binProduct, which writes each field on
 * every bind.
 */
package vn.lordarel.cashiers.ui.qrcode.adapter.delegates

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

class QRCodeDetailV2Delegates(private val activity: Activity) : AdapterDelegate<List<Any>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = activity.layoutInflater.inflate(R.layout.item_invoice_detail_v2, parent, false)
        return ViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is Product
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payload: MutableList<Any>
    ) {
        holder as ViewHolder
        val result = items[position] as Product
        holder.binProduct(result)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun binProduct(product: Product) {
            view.findViewById<TextView>(R.id.tvName).text = product.nameDisplay
            // The unit column shows basePrice, not price, formatted with
            // formatPriceTimeDescription.
            view.findViewById<TextView>(R.id.tvPrice).text = product.basePrice.formatPriceTimeDescription()
            view.findViewById<TextView>(R.id.tvQuantity).text = product.quantityDisplay
            view.findViewById<TextView>(R.id.tvTotal).text = product.priceDisplay
            view.findViewById<TextView>(R.id.tvDescription).apply {
                // Only a null description hides the view, so an empty string keeps it visible with
                // blank text.
                visibility = if (product.description != null) View.VISIBLE else View.GONE
                text = product.description
            }
        }
    }
}
