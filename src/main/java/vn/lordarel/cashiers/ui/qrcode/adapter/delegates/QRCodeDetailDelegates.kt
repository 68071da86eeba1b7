/*
 * Renders one Product row of an invoice in a RecyclerView over a mixed list. isList, fixed for the
 * delegate's lifetime, picks either the list layout or the catalog layout at inflation. Each bind
 * looks up the views by id, and views that may be absent from the chosen layout, such as the image
 * and base price, are handled through safe calls. Tapping a row passes the bound Product to the
 * itemClick callback.
 */
package vn.lordarel.cashiers.ui.qrcode.adapter.delegates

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
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.loadImage
import vn.lordarel.cashiers.util.extension.numberFormat

class QRCodeDetailDelegates(
    val activity: Activity,
    private val isList: Boolean,
    private val itemClick: (Product) -> Unit
) : AdapterDelegate<List<Any>>() {

    /**
     * Taken once from the activity and reused for every inflation.
     */
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(if(isList) R.layout.item_invoice_detail else R.layout.item_invoice_detail_catalog_view, parent, false)
        return ViewHolder(view, itemClick)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is Product
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        holder as ViewHolder
        val result = items[position] as Product
        holder.binResult(result)

    }

    inner class ViewHolder(
        val view: View,
        private val itemClick: (Product) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Run once per holder: a selected TextView can scroll a marquee ellipsize, if its layout
         * sets one, without needing focus.
         */
        init {
            view.findViewById<TextView>(R.id.tvProductName).setSelected(true)
            view.findViewById<TextView>(R.id.tvPriceAndCount).setSelected(true)
            view.findViewById<TextView>(R.id.tvTotalPrice).setSelected(true)
            view.findViewById<TextView>(R.id.tvNote).setSelected(true)
        }
        fun binResult(result: Product) {
            // The image is loaded from the first product image, and the URL falls back to an empty
            // string when the list is empty or that URL is null.
            view.findViewById<ImageView>(R.id.imageProduct)?.let {
                val imageURL: String = if (result.productImages.isNotEmpty()) {
                    result.productImages[0].imageURL ?: ""
                } else {
                    ""
                }
                loadImage(it, imageURL)
            }
            view.findViewById<TextView>(R.id.tvProductName).text = result.nameDisplay
            // priceAndQuantityDisplay is parsed as HTML so its markup is rendered.
            view.findViewById<TextView>(R.id.tvPriceAndCount).text = Html.fromHtml(result.priceAndQuantityDisplay)

            view.findViewById<TextView>(R.id.tvPriceBaseDisplay)?.let {
                // The base price appears only when it exceeds the selling price. It then shows the
                // line total at base price: basePrice 12000 with quantity 3 shows 36000.
                if (result.basePrice <= result.price) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                    // show the original price struck through
                    it.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                    it.text = (result.basePrice * result.quantity).numberFormat()
                }
            }

            view.findViewById<TextView>(R.id.tvTotalPrice).text = result.priceDisplay
            // Visibility is set in both branches because a recycled holder may keep the state of
            // an earlier product. A null or empty description hides the note.
            if (result.description.isNullOrEmpty()) {
                view.findViewById<TextView>(R.id.tvNote).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.tvNote).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvNote).text = result.description
            }
            // The listener is replaced on every bind so a click reports the product currently
            // shown.
            itemView.setOnClickListener {
                itemClick(result)
            }
        }
    }
}
