/*
 * Displays inventory detail rows in a RecyclerView through an adapter delegate. It claims the list
 * positions that hold an InventoryDetailResult and inflates a row layout for them. Each bind fills
 * in the product name, the cost, the counted quantity, the difference from on-hand stock and the
 * unit, and hands the tapped item to the click callback.
 */
package vn.lordarel.cashiers.ui.inventory.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashiers.util.extension.numberFormat

/**
 * itemClick is passed into every ViewHolder and called with that row's item when the row is
 * tapped.
 */
class InventoryDetailAdapterDelegate(val activity: Activity, private val itemClick: (InventoryDetailResult)->Unit) : AdapterDelegate<List<Any>>() {
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val root = mInflater.inflate(R.layout.item_product_inventory_list, parent, false)
        return ViewHolder(root, itemClick)
    }

    /**
     * Only elements that are InventoryDetailResult are routed here; elements of other types go to
     * other delegates in the same list.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is InventoryDetailResult
    }

    /**
     * The casts depend on isForViewType having matched this position. Payloads are ignored, so
     * each rebind rewrites every field.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val vh = holder as ViewHolder
        val item = items[position] as InventoryDetailResult
        vh.binOrder(item)
    }

    inner class ViewHolder(val view: View, private val itemClick: (InventoryDetailResult)->Unit) : RecyclerView.ViewHolder(view) {
        init {
            // isSelected is set once, when the holder is created, which lets these TextViews
            // scroll as a marquee if the layout sets marquee ellipsizing.
            view.findViewById<TextView>(R.id.tvNameProduct).isSelected = true
            view.findViewById<TextView>(R.id.tvPrice).isSelected = true
            view.findViewById<TextView>(R.id.tvActualCount).isSelected = true
            view.findViewById<TextView>(R.id.tvDataCount).isSelected = true

        }

        fun binOrder(inventoryDetail: InventoryDetailResult){
            // The number is 1-based from adapterPosition: position 0 shows "1. " followed by the
            // name.
            view.findViewById<TextView>(R.id.tvNameProduct).text = "${adapterPosition+1}. ${inventoryDetail.product.name}"
            view.findViewById<TextView>(R.id.tvPrice).text = " ${inventoryDetail.costDisplay}"

            view.findViewById<TextView>(R.id.tvActualCount).text = inventoryDetail.actualCount.numberFormat()
            // Counted minus on-hand quantity, wrapped in parentheses: actualCount 8 and onHand 10
            // give -2.
            val subText = " (${(inventoryDetail.actualCount-inventoryDetail.onHand).formatPriceTimeDescription()})"
            view.findViewById<TextView>(R.id.tvDataCount).text = subText
            view.findViewById<TextView>(R.id.tvUnit).text= inventoryDetail.product.unit


            // The listener is replaced on every bind so that it captures the item now bound, not
            // the one a recycled holder showed before.
            itemView.setOnClickListener {
                itemClick.invoke(inventoryDetail)
            }

        }
    }
}
