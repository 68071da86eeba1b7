/*
 * Binds OrderStockListDetailResult rows in a RecyclerView built from adapter delegates.
 * isForViewType claims the positions that hold that type, onCreateViewHolder inflates the row
 * layout, and onBindViewHolder hands the item to ViewHolder, which fills in the name, code, prices
 * and quantity. When canViewCost is false, the entry price block is hidden.
 */
package vn.lordarel.cashiers.ui.orderstockv2.adapter.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_order_stock_detail_view.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashiers.util.extension.formatQuantity

class OrderStockDetailViewDelegate(private val activity: Activity, private val canViewCost: Boolean) : AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_order_stock_detail_view, parent, false)
        return ViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean =
            items[position] is OrderStockListDetailResult

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // The cast relies on isForViewType having matched this position. Payloads are ignored, so
        // every bind redraws the whole row.
        val datum = items[position] as OrderStockListDetailResult
        (holder as ViewHolder).binData(datum)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun binData(orderStockDetail: OrderStockListDetailResult) {
            // Visibility is only ever set to GONE here and never back. canViewCost is fixed for
            // the delegate's lifetime, so every holder it creates ends up in the same state.
            if (!canViewCost) {
                view.layoutEntryPrice.visibility = View.GONE
            }
            view.tv_ProductName.text = orderStockDetail.product.name
            view.tv_Code.text = orderStockDetail.product.code
            // The entry price text is filled in even when its layout is hidden.
            view.tv_EntryPrice.text = orderStockDetail.price.formatPriceTimeDescription()
            view.tv_SalePrice.text = orderStockDetail.sellingPrice.formatPriceTimeDescription()
            view.tv_Quantity.text = orderStockDetail.quantity.formatQuantity()
        }
    }

}
