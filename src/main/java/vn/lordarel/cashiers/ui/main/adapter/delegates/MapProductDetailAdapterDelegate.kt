/*
 * Binds Product entries of a mixed List<Any> into rows of the item_served_menu_confirmed layout,
 * as one delegate of an adapter-delegates RecyclerView adapter. isForViewType claims a position
 * only when the item is a Product, which is what makes the casts in onBindViewHolder hold.
 * onCreateViewHolder inflates the row, and the ViewHolder fills the name, the optional description
 * and the two price texts on each bind. The isRoundPrice flag given at construction is passed into
 * every sum price the delegate formats.
 */
package vn.lordarel.cashiers.ui.main.adapter.delegates

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product

class MapProductDetailAdapterDelegate(
    private val mActivity: Activity,
    private val isRoundPrice: Boolean) : AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater

    init {
        this.mInflater = mActivity.layoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_served_menu_confirmed, parent, false)

        return ViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is Product
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val viewHolder = holder as ViewHolder
        val product = items[position] as Product
        viewHolder.bin(product)
    }

    private inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        init {
            // Selecting the TextViews once per holder lets them scroll as a marquee when the
            // layout gives them that ellipsize mode.
            view.findViewById<TextView>(R.id.productNameView).isSelected = true
            view.findViewById<TextView>(R.id.descriptionView).isSelected = true
            view.findViewById<TextView>(R.id.sumPriceView).isSelected = true
            view.findViewById<TextView>(R.id.priceAndCountView).isSelected = true
        }

        fun bin(product: Product) {

            view.findViewById<TextView>(R.id.productNameView).text = product.name

            // A null or empty description hides its view. The else branch must set VISIBLE again
            // because a recycled row may arrive with the view hidden.
            if (product.description.isNullOrEmpty()) {
                view.findViewById<TextView>(R.id.descriptionView).visibility = View.GONE
            }
            else {
                view.findViewById<TextView>(R.id.descriptionView).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.descriptionView).text = product.description
            }

            view.findViewById<TextView>(R.id.sumPriceView).text = product.sumPriceDisplay(mActivity.resources, isRoundPrice)
            // The price-and-quantity text is HTML markup, and trim drops surrounding whitespace
            // such as trailing line breaks left by the conversion.
            view.findViewById<TextView>(R.id.priceAndCountView).text = Html.fromHtml(product.priceAndQuantityDisplay).trim()
        }
    }
}
