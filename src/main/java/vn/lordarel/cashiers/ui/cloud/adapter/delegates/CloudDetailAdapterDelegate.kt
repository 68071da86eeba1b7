/*
 * Binds Product rows of the cloud detail list: each row shows name, formatted base price, quantity
 * and total, and a description line only when one exists.
 */
package vn.lordarel.cashiers.ui.cloud.adapter.delegates

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

class CloudDetailAdapterDelegate(private val activity: Activity) : AdapterDelegate<List<Any>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = activity.layoutInflater.inflate(R.layout.item_invoice_detail_v2, parent, false)
        return ViewHolder(view)
    }

    /**
     * Only Product items take this row layout; the casts in onBindViewHolder rely on it.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is Product
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val item = items[position]
        (holder as ViewHolder).bin(item as Product)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bin(product: Product) {

            view.findViewById<TextView>(R.id.tvName).text = product.nameDisplay

            // Base price goes through formatPriceTimeDescription, while total and quantity use the
            // product's own display strings.
            view.findViewById<TextView>(R.id.tvPrice).text = (product.basePrice.formatPriceTimeDescription())

            view.findViewById<TextView>(R.id.tvQuantity).text = product.quantityDisplay

            view.findViewById<TextView>(R.id.tvTotal).text = product.priceDisplay

            // Only null hides the line; an empty description leaves it visible but blank. Recycled
            // holders need the explicit VISIBLE, or a prior GONE would stick.
            view.findViewById<TextView>(R.id.tvDescription).visibility = if (product.description != null) View.VISIBLE else View.GONE

            //ghi chú
            view.findViewById<TextView>(R.id.tvDescription).text = product.description
        }
    }
}
