/*
 * Draws one product line of a payment's details: name, unit price, quantity, line total and an
 * optional description. It takes every list item that is a Product and leaves the PayResult
 * summary to the bottom delegate.
 */
package vn.lordarel.cashiers.ui.payoo.adapter.delegates

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_invoice_detail_v2.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

class PayooDetailDelegate(
    private val activity: Activity
) : AdapterDelegate<List<Any>>() {
    override fun isForViewType(items: List<Any>, position: Int): Boolean =
        items[position] is Product

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(
            activity.layoutInflater.inflate(
                R.layout.item_invoice_detail_v2,
                parent,
                false
            )
        )

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payload: MutableList<Any>
    ) =
        (holder as ViewHolder).bin(items[position] as Product)

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bin(product: Product) {
            view.tvName.text = product.nameDisplay
            // Only the unit price is formatted here; quantity and total come as ready-made display
            // strings from Product.
            view.tvPrice.text = product.basePrice.formatPriceTimeDescription()
            view.tvQuantity.text = product.quantityDisplay
            view.tvTotal.text = product.priceDisplay
            view.tvDescription.run {
                // Visibility and text are both set on each bind, so a recycled row never keeps an
                // old product's description, and a null description hides the view.
                visibility = if (product.description != null) View.VISIBLE else View.GONE
                text = product.description
            }

        }


    }
}
