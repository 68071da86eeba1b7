/*
 * Adapter delegate that claims every OrderStockResult in the list and renders it as an order stock
 * card. onCreateViewHolder inflates the card into a ViewHolder that holds the click callback, and
 * onBindViewHolder hands the item to binOrder. binOrder sets the status icon and label, the code,
 * supplier name, created date and formatted total. A click on a card fires the callback with
 * whichever item was last bound to that holder.
 */
package vn.lordarel.cashiers.ui.orderstocklist.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

class OrderStockAdapterDelegates(val activity: Activity
            ,private val itemClick: (item: OrderStockResult) -> Unit
) : AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {

        // attachToRoot is false because RecyclerView attaches the view itself; parent is still
        // passed so the layout params from the XML apply.
        val cardGrid = mInflater.inflate(R.layout.item_order_stock,parent,false)

        return ViewHolder(cardGrid,itemClick)
    }

    /**
     * Items of any other type are left to the other delegates registered on the same adapter.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is OrderStockResult
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // The cast holds because this delegate's holders come only from its own
        // onCreateViewHolder, for items that passed isForViewType.
        val vh = holder as ViewHolder
        vh.binOrder(items[position] as OrderStockResult)
    }

    inner class ViewHolder(val view: View,val itemClick: (OrderStockResult) -> Unit) : RecyclerView.ViewHolder(view) {


        init {
            // Selected state lets long texts marquee
            view.findViewById<ConstraintLayout>(R.id.itemClick_Product).isSelected = true
            view.findViewById<TextView>(R.id.tvCode).isSelected = true
            view.findViewById<TextView>(R.id.tvTotalMoney).isSelected = true
            view.findViewById<TextView>(R.id.tvCreateDateOrderStock).isSelected = true
            view.findViewById<TextView>(R.id.tvSupplier).isSelected = true
            view.findViewById<TextView>(R.id.tvStatus).isSelected = true
        }

        fun binOrder(orderstocklist: OrderStockResult) {
            // Statuses 0 to 3 each set their own icon and label but the same total colour; any
            // other value leaves the icon and label from the item this recycled holder showed
            // before.
            when (orderstocklist.status) {
                0 -> {
                    view.findViewById<ImageView>(R.id.statusImageView ).setImageResource(R.drawable.ic_order_item_circle)
                    view.findViewById<TextView>(R.id.tvStatus ).text = activity.getString(R.string.trang_thai_total)
                    view.findViewById<TextView>(R.id.tvTotalMoney).setTextColor(activity.resources.getColor(R.color.colorMainSearchTextPriceNormal))
                }
                1 -> {
                    view.findViewById<ImageView>(R.id.statusImageView ).setImageResource(R.drawable.ic_clock_purple)
                    view.findViewById<TextView>(R.id.tvStatus ).text = activity.getString(R.string.trang_thai_dang_xu_ly)
                    view.findViewById<TextView>(R.id.tvTotalMoney).setTextColor(activity.resources.getColor(R.color.colorMainSearchTextPriceNormal))
                }
                2 -> {
                    view.findViewById<ImageView>(R.id.statusImageView ).setImageResource(R.drawable.ic_check_circle_blue)
                    view.findViewById<TextView>(R.id.tvStatus ).text = activity.getString(R.string.trang_thai_hoan_thanh)
                    view.findViewById<TextView>(R.id.tvTotalMoney).setTextColor(activity.resources.getColor(R.color.colorMainSearchTextPriceNormal))
                }
                3 -> {
                    view.findViewById<ImageView>(R.id.statusImageView ).setImageResource(R.drawable.ic_status_cancel)
                    view.findViewById<TextView>(R.id.tvStatus ).text = activity.getString(R.string.trang_thai_loai_bo)
                    view.findViewById<TextView>(R.id.tvTotalMoney).setTextColor(activity.resources.getColor(R.color.colorMainSearchTextPriceNormal))
                }
            }
            view.findViewById<TextView>(R.id.tvCode).text = orderstocklist.code
            view.findViewById<TextView>(R.id.tvSupplier).text = orderstocklist.partner.name
            // An empty createdDate blanks the field instead of showing createdDateDisplay.
            view.findViewById<TextView>(R.id.tvCreateDateOrderStock).text = if (orderstocklist.createdDate.length > 0) orderstocklist.createdDateDisplay else ""
            view.findViewById<TextView>(R.id.tvTotalMoney).text = formatPriceTimeDescription(orderstocklist.total)

            // Set again on every bind, so a recycled holder reports the item it now shows, not the
            // one it was first bound to.
            itemView.setOnClickListener{
                itemClick(orderstocklist)
            }
        }
    }


}
