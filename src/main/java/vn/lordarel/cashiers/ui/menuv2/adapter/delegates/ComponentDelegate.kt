/*
 * Draws product component rows: isForViewType claims positions holding ComponentsDetail,
 * onCreateViewHolder inflates the component item layout, and onBindViewHolder hands the item to
 * the ViewHolder, which writes the product name and a formatted quantity.
 */
package vn.lordarel.cashiers.ui.menuv2.adapter.delegates

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.ComponentsDetail
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

class ComponentDelegate(private val activity: Activity) : AdapterDelegate<List<Any>>() {

    /**
     * Taken once from the activity and reused for every inflation.
     */
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_product_components, parent, false))
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is ComponentsDetail
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // The cast holds because the delegate manager binds this delegate only to holders it
        // created, for positions it claimed.
        val viewHolder: ViewHolder = holder as ViewHolder
        viewHolder.bin(items[position] as ComponentsDetail)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bin(components: ComponentsDetail) {
            // The name comes from the nested product; the quantity below uses the same formatter
            // as menu prices, e.g. quantity 0 with quantityLargeUnit 3 shows the formatted 3.
            view.findViewById<TextView>(R.id.tv_ProductName).text = components.product.name

            // Falls back to the large-unit quantity when the base quantity is not set
            view.findViewById<TextView>(R.id.tv_ComponentQuantity).text = if (components.quantity <= 0) components.quantityLargeUnit.formatPriceTimeDescription() else components.quantity.formatPriceTimeDescription()

        }
    }

}
