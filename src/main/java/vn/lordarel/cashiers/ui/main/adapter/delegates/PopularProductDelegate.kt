/*
 * Shows PopularProduct items of a mixed list as rows of item_popular_sale, each with the product
 * name and its quantity formatted by formatPriceTimeDescription. It is one delegate of an
 * adapter-delegates adapter. isForViewType claims only PopularProduct positions, which lets
 * onBindViewHolder cast the item and the holder without checks.
 */
package vn.lordarel.cashiers.ui.main.adapter.delegates

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PopularProduct
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

class PopularProductDelegate (
    private val mActivity: Activity
) : AdapterDelegate<List<Any>>() {

    private val layoutInflater = mActivity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_popular_sale, parent, false)
        return ViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is PopularProduct

    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as PopularProduct

        val hourSaleViewHolder = holder as ViewHolder
        hourSaleViewHolder.binResult(item)
    }

    /**
     * The holder keeps only the row view and looks up both TextViews again on every bind.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun binResult(popularProduct: PopularProduct) {
            view.findViewById<TextView>(R.id.tv_PopularSaleItem).text = popularProduct.name
            view.findViewById<TextView>(R.id.tv_NumberPopularSaleItem).text = formatPriceTimeDescription(popularProduct.quantity)
        }

    }

}
