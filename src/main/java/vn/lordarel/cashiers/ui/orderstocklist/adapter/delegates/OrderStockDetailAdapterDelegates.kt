/*
 * Renders order-stock detail lines inside a RecyclerView whose list mixes item types, through an
 * adapter delegate. The delegate claims only positions holding an OrderStockListDetailResult,
 * inflates the row layout and passes each item to its ViewHolder. The ViewHolder fills in price,
 * numbered product name, quantity and unit, and forwards row clicks to the supplied callback.
 */
package vn.lordarel.cashiers.ui.orderstocklist.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashiers.util.extension.formatQuantity

class OrderStockDetailAdapterDelegates(val activity: Activity, private val itemClick: (OrderStockListDetailResult) -> Unit) :
        AdapterDelegate<List<Any>>() {

    /**
     * Taken once from the activity and reused for every row inflation.
     */
    private val mInflater: LayoutInflater = activity.getLayoutInflater()

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_order_stock_detail_list, parent, false)
        return ViewHolder(view,itemClick)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is OrderStockListDetailResult
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // Both casts rely on isForViewType having claimed this position, so the item is an
        // OrderStockListDetailResult.
        val vh = holder as ViewHolder
        val order = items[position]
        vh.binOrder(order as OrderStockListDetailResult)
    }

    inner class ViewHolder(val view: View, private val itemClick: (OrderStockListDetailResult) -> Unit) :
            RecyclerView.ViewHolder(view) {
/**
 * Selecting the text views lets them scroll their text when the layout uses marquee ellipsizing.
 */
init {
    view.findViewById<TextView>(R.id.tvNameProduct).isSelected =true
    view.findViewById<TextView>(R.id.tvPrice).isSelected =true
    view.findViewById<TextView>(R.id.tvActualCount).isSelected =true
    view.findViewById<TextView>(R.id.tvUnit).isSelected =true

}
        fun binOrder(orderstockdetailResult: OrderStockListDetailResult) {
            view.findViewById<TextView>(R.id.tvPrice).text = formatPriceTimeDescription(orderstockdetailResult.price)
            // Numbering is 1-based from the adapter position, so position 0 shows "1. " before the
            // name.
            view.findViewById<TextView>(R.id.tvNameProduct).text = "${adapterPosition + 1}. ${orderstockdetailResult.product.name}"
            view.findViewById<TextView>(R.id.tvNameProduct).isSelected =true

            view.findViewById<TextView>(R.id.tvActualCount).text = formatQuantity(orderstockdetailResult.quantity)
            // Show the product's other unit when the order line's unit differs from the product's default
            view.findViewById<TextView>(R.id.tvUnit).text = if(orderstockdetailResult.isLargeUnit != orderstockdetailResult.product.isLargeUnit){
                // For example, if the line's isLargeUnit is true and the product's is false,
                // largeUnit is shown; if both are true, unit is shown.
                orderstockdetailResult.product.largeUnit
            }else{
                orderstockdetailResult.product.unit
            }
            // Set on every bind, so a recycled row reports the item it currently shows.
            itemView.setOnClickListener { itemClick(orderstockdetailResult) }
        }

    }
}
