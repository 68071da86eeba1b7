/*
 * Shows one product line of an inventory record in a RecyclerView of mixed items, claiming only
 * positions that hold an InventoryDetailResult. Its ViewHolder fills in the product name, code and
 * unit, then the counted quantity, the on-hand quantity and their difference.
 */
package vn.lordarel.cashiers.ui.inventoryv2.adapter.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_inventory_detail_view.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

class InventoryDetailViewDelegate(
    val activity: Activity
) :
    AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_inventory_detail_view, parent, false))
    }

    /**
     * Only positions passing this check reach onBindViewHolder, so its cast holds.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is InventoryDetailResult
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val viewHolder = holder as ViewHolder
        val item = items[position]
        viewHolder.binData(item as InventoryDetailResult)
    }

    inner class ViewHolder(val view: View) :
        RecyclerView.ViewHolder(view) {

        fun binData(inventoryDetailResult: InventoryDetailResult) {
            view.tvNameProduct.text = inventoryDetailResult.product.name
            view.tvCode.text = inventoryDetailResult.product.code
            // Shows the product's large unit name when the line was counted in large units,
            // otherwise its base unit.
            view.tvUnit.text = if (inventoryDetailResult.isLargeUnit) inventoryDetailResult.product.largeUnit else inventoryDetailResult.product.unit

            view.tvActualCount.text = formatPriceTimeDescription(inventoryDetailResult.actualCount)
            view.tvOnHand.text = formatPriceTimeDescription(inventoryDetailResult.onHand)
            // Difference is counted minus on hand: counting 8 against 10 on hand shows -2, and
            // counting 12 shows 2.
            view.tvDifference.text = formatPriceTimeDescription((inventoryDetailResult.actualCount - inventoryDetailResult.onHand))
        }
    }

}
