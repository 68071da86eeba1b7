/*
 * Binds ServeHistory records to item_serve_history rows in a delegate-based RecyclerView adapter.
 * isForViewType claims only ServeHistory items, and onCreateViewHolder inflates the row and passes
 * in the click callback. onBindViewHolder hands the record to the holder, which fills in the
 * image, approval icon, name and quantity and sets the click.
 */
package vn.lordarel.cashiers.ui.historyOrder.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.ServeHistory
import vn.lordarel.cashiers.util.extension.formatQuantity
import vn.lordarel.cashiers.util.extension.loadImage

class HistoryOrderAdapterDelegates(val activity: Activity, private val itemClick: (serveHistory: ServeHistory) -> Unit): AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_serve_history, parent, false), itemClick)
    }

    /**
     * Items of any other type are left to the adapter's other delegates.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is ServeHistory
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // Both casts hold because this delegate is only asked to bind positions it claimed in
        // isForViewType. Payloads are ignored, so every bind redraws the whole row.
        val viewHolder = holder as ViewHolder
        val item = items[position]
        viewHolder.binOrder(item as ServeHistory)
    }

    inner class ViewHolder(val view: View, private val itemClick: (serveHistory: ServeHistory) -> Unit) : RecyclerView.ViewHolder(view) {
        fun binOrder(serveHistory: ServeHistory) {
            when {
                serveHistory.productImages.isNotEmpty() && serveHistory.productImages[0].imageURL != null -> {
                    val imgProduct = view.findViewById<ImageView>(R.id.productImageView)
                    // Only the first image is shown; a record whose first image has no URL
                    // falls through to the default picture.
                    imgProduct.loadImage(serveHistory.productImages[0].imageURL!!, activity.resources.getDrawable(R.drawable.ic_picture_default))
                }
                else -> {
                    view.findViewById<ImageView>(R.id.productImageView).setImageDrawable(activity.resources.getDrawable(R.drawable.ic_picture_default))
                }
            }
            // Approved records get the green tick and all others get the middle tick.
            val res = if (serveHistory.approved) {
                R.drawable.ic_group_tick_green_24dp
            } else {
                R.drawable.ic_group_tick_middle_24dp
            }
            view.findViewById<ImageView>(R.id.imgApproved).setImageResource(res)

            // A TextView runs a marquee only while it is selected, so this lets the name scroll
            // when the layout sets marquee ellipsizing.
            view.findViewById<TextView>(R.id.tvNameProductView).isSelected = true
            view.findViewById<TextView>(R.id.tvNameProductView).text = serveHistory.name
            // The text reads as the quantity label, a colon, the formatted quantity and the unit,
            // in that order.
            view.findViewById<TextView>(R.id.tvAmountTitle).text = "${activity.getString(R.string.so_luong)}: ${serveHistory.quantity.formatQuantity()} ${serveHistory.unit}"

            // The listener is set again on every bind, so a recycled row reports the record it now
            // shows.
            itemView.setOnClickListener { itemClick(serveHistory) }
        }
    }

}
