/*
 * Shows PriceBookProductResult entries as product rows in a RecyclerView whose adapter combines
 * delegates over a List<Any>. The delegate claims only positions that hold a
 * PriceBookProductResult, inflates item_productofpricebook and passes binding to its ViewHolder.
 * The holder fills in name, code and three prices, each formatted by formatPriceTimeDescription,
 * and sends taps to itemClick.
 */
package vn.lordarel.cashiers.ui.pricebookV2.adapter.delegates

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_productofpricebook.view.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PriceBookProductResult
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

class ProductOfPricebookAdapterDelegates(
    val activity: Activity,
    private val itemClick: (PriceBookProductResult) -> Unit,

) : AdapterDelegate<List<Any>>() {
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_productofpricebook, parent, false)
        return ViewHolder(view, itemClick)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // Only PriceBookProductResult items match, which keeps the casts in onBindViewHolder from
        // failing on other item types.
        return items[position] is PriceBookProductResult
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    ) {
        // The payloads argument is ignored, so each change rebinds every field of the row.
        holder as ViewHolder
        val item = items[position]

        holder.binOrder(item as PriceBookProductResult)
    }

    inner class ViewHolder(val view: View, private val itemClick: (PriceBookProductResult) -> Unit) :
        RecyclerView.ViewHolder(view) {

        init {
            // Both labels are selected once per holder so any marquee set in the layout can scroll
            // long names and codes.
            view.tvNameProduct.isSelected = true
            view.tvCodeProduct.isSelected = true
        }

        @SuppressLint("ResourceAsColor")
        fun binOrder(priceBook: PriceBookProductResult) {
            view.tvNameProduct.text = priceBook.name

            view.tvCodeProduct.text = priceBook.code

            // cost price
            view.tvPriceCostValue.text = formatPriceTimeDescription(priceBook.cost)

            // price sale
            view.tvSellPriceValue.text = formatPriceTimeDescription(priceBook.price)

            // price unit
            view.tvSellPriceLargeUnitValue.text = formatPriceTimeDescription(priceBook.priceLargeUnit)

            // Re-set on every bind so a recycled holder reports the product now shown rather than
            // an earlier one.
            itemView.setOnClickListener {
                itemClick(priceBook)
            }

        }
    }

}
