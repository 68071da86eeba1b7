/*
 * Displays each Product in a mixed-type list as one row of a RecyclerView adapter built from
 * delegates. isForViewType claims the positions that hold a Product, onCreateViewHolder inflates
 * the item_menu_today row, and onBindViewHolder hands the Product to the holder. The holder fills
 * in the name, price, code and on-hand text, and links the delete icon to the deleteItem callback.
 */
package vn.lordarel.cashiers.ui.selforder.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.numberFormat

class MenuTodayAdapterDelegate(private val mActivity: Activity, val deleteItem: (Int, Product) -> Unit) : AdapterDelegate<List<Any>>() {
    private val mInflater: LayoutInflater = mActivity.layoutInflater
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is Product
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_menu_today, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // Both casts rely on isForViewType having matched this position; any other holder or item
        // type would throw ClassCastException.
        val viewHolder = holder as ViewHolder
        val item = items[position]
        viewHolder.bin(item as Product)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bin(product: Product) {
            // Each bind replaces the listener, so a recycled row always deletes the product it
            // currently shows.
            view.findViewById<ImageView>(R.id.deleteImageView).setOnClickListener {
                // adapterPosition is read at click time rather than bind time, so the callback
                // gets the row's current position, which can be RecyclerView.NO_POSITION while the
                // row is being removed.
                deleteItem(adapterPosition, product)
            }
            view.findViewById<TextView>(R.id.productNameView).run {
                text = product.name
            }
            view.findViewById<TextView>(R.id.productPriceView).run {
                text = product.priceDisplay
            }
            view.findViewById<TextView>(R.id.productCodeView).run {
                text = product.code
            }
            view.findViewById<TextView>(R.id.productOnHandView).run {
                text = product.onHand.numberFormat()
            }
        }
    }
}
