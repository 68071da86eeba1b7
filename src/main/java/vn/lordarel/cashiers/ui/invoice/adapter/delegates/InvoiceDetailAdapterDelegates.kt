/*
 * Shows each ResultItem of an invoice as a row, in either a list layout or a catalog layout,
 * chosen once by isList at construction. isForViewType claims only ResultItem entries.
 * onCreateViewHolder inflates the matching layout. onBindViewHolder passes the item to binResult,
 * which fills every view and sets the click callback. Views can be recycled, so binResult sets
 * each visibility and background both ways on every bind.
 */
package vn.lordarel.cashiers.ui.invoice.adapter.delegates

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Paint
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.ResultItem
import vn.lordarel.cashiers.util.extension.createDrawable
import vn.lordarel.cashiers.util.extension.loadImage
import vn.lordarel.cashiers.util.extension.numberFormat

class InvoiceDetailAdapterDelegates(
    val activity: Activity,
    private val isList: Boolean,
    private val itemClick: (result: ResultItem) -> Unit
) : AdapterDelegate<List<*>>() {
    private val mInflater: LayoutInflater = activity.layoutInflater
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The same isList flag also drives the branches in binResult, so the layout and the
        // binding always agree. imageProduct and tvPriceBaseDisplay are looked up with ?. so a
        // layout that lacks them is skipped.
        val v = mInflater.inflate(if (isList) R.layout.item_invoice_detail else R.layout.item_invoice_detail_catalog_view, parent, false)
        return ViewHolder(v, itemClick)
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is ResultItem
    }

    override fun onBindViewHolder(
        items: List<*>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val vh = holder as ViewHolder
        val result = items[position]
        // The cast relies on isForViewType having matched a ResultItem at this position. payloads
        // are ignored, so every update rebinds the whole row.
        vh.binResult(result as ResultItem)
    }

    @SuppressLint("SetTextI18n", "SetTextI18n")
    inner class ViewHolder(val view: View, private val itemClick: (result: ResultItem) -> Unit) :
        RecyclerView.ViewHolder(view) {
        /**
         * These run once per holder, not per bind. A TextView only scrolls marquee text while it
         * is selected, in case the layout uses marquee ellipsizing.
         */
        init {
            view.findViewById<TextView>(R.id.tvProductName).isSelected = true
            view.findViewById<TextView>(R.id.tvPriceAndCount).isSelected = true
            view.findViewById<TextView>(R.id.tvTotalPrice).isSelected = true
            view.findViewById<TextView>(R.id.tvNote).isSelected = true
        }

        fun binResult(result: ResultItem) {
            // Only the list layout gets a background. Position 0 gets one drawable and every later
            // row gets the other. If adapterPosition is NO_POSITION (-1), the else branch is used.
            if (isList) {
                view.background =
                    createDrawable(
                        activity, if (adapterPosition == 0)
                            R.drawable.bg_white_border_gray_radius_10dp
                        else R.drawable.bg_white_border_gray_radius_bottom_10dp
                    )
            }
            // The first product image URL is loaded, or an empty string when there are none or its
            // URL is null. bitmapDefault is passed as the fallback image.
            val bitmapDefault = result.product.getImageDefault(isList)
            view.findViewById<ImageView>(R.id.imageProduct)?.apply {
                loadImage(
                    this, if (result.product.productImages.isNotEmpty()) result.product.productImages[0].imageURL ?: "" else "",
                    bitmapDefault = bitmapDefault
                )
            }
            view.findViewById<TextView>(R.id.tvProductName).text = result.nameProductDisplay
            // The catalog layout shows count and unit as plain text. The list layout parses
            // priceAndCountDisplay as HTML.
            view.findViewById<TextView>(R.id.tvPriceAndCount).text = if (!isList) {
                result.countAndUnitDisplay

            } else {
                Html.fromHtml(result.priceAndCountDisplay)
            }

            view.findViewById<TextView>(R.id.tvPriceBaseDisplay)?.apply {
                // The struck-through line total appears only when basePrice exceeds price.
                // Example: basePrice 120, price 100, quantity 3 shows numberFormat(360) struck
                // through. With price 100 and basePrice 100, the view is hidden. Assigning
                // paintFlags replaces all other paint flags.
                if (result.basePrice <= result.price) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                    text = numberFormat(result.basePrice * result.quantity)
                }
            }
            view.findViewById<TextView>(R.id.tvTotalPrice).text = result.totalMoneyDisplay

            // A null or empty description hides the note.
            if (result.description.isNullOrEmpty()) {
                view.findViewById<TextView>(R.id.tvNote).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.tvNote).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvNote).text = result.description
            }
            // The listener is set again on each bind, so it captures the item now shown, not one
            // from an earlier bind.
            itemView.setOnClickListener {
                itemClick.invoke(result)
            }
        }
    }
}
