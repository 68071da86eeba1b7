/*
 * Binds Product items into menu cards. Each bind wires the tap and long-press callbacks and builds
 * a two-letter initials placeholder. It shows the first product image or that placeholder, then
 * fills in name, code, price and inventory. Prices get the currency unit from PreferencesHelper,
 * and the inventory text depends on productType.
 */
package vn.lordarel.cashiers.ui.menuv2.adapter.delegates

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import java.util.Locale
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashiers.util.extension.formatQuantityNegative
import vn.lordarel.cashiers.util.extension.loadImage

class MenuOverallDelegate(private val activity: Activity, internal val normalClick: (Int, Product) -> Unit, internal val longClick: (Int, Product) -> Unit, private val preferencesHelper: PreferencesHelper) : AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_menu, parent, false))
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is Product
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val viewHolder: ViewHolder = holder as ViewHolder
        viewHolder.bin(items[position] as Product)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bin(product: Product) {

            // adapterPosition is read when the tap happens, not at bind time, so it follows later
            // moves and is RecyclerView.NO_POSITION if the row has been removed.
            view.setOnClickListener { normalClick(adapterPosition, product) }
            view.setOnLongClickListener {
                longClick(adapterPosition, product)
                // Returning false leaves the long press unconsumed, so the view may still deliver
                // a normal click afterwards.
                false
            }
            // Initials shown in the placeholder drawable when the product has no image
            val colorGenerator = ColorGenerator.MATERIAL
            // Example: 'Green Tea' splits into two words, giving G plus the letter at
            // indexOf('Tea') = 6, so 'GT'; 'tea' gives 'TE' and 'a' gives 'A'.
            val firstEx = product.name.split(" ")
            val shortNameFirst = when {
                firstEx.size == 1 -> {
                    when {
                        product.name.isEmpty() -> ""
                        product.name.length == 1 -> product.name.uppercase(Locale.getDefault())
                        else -> product.name.substring(0, 2).uppercase(Locale.getDefault())
                    }
                }

                else -> {
                    val sharMidle = if (product.name.isEmpty()) "" else product.name.substring(0, 1)
                    // indexOf searches from the start, so a second word that also occurs earlier,
                    // as in 'ab b', takes its letter from that earlier spot, giving 'AB'.
                    val index = product.name.indexOf(firstEx[1])
                    val sharEnd = if (product.name.isEmpty() || product.name.length < index) "" else product.name.substring(index, index + 1)
                    (sharMidle + sharEnd).uppercase(Locale.getDefault())
                }
            }

            // The color is picked from the key's hash, so equal initials always get the same
            // color.
            val color = colorGenerator.getColor(shortNameFirst)
            val drawable = TextDrawable.builder().buildRoundRect(shortNameFirst, color, 20)

            // Only the first image is loaded, with a null URL passed as an empty string; the
            // initials drawable is used only when there are no images.
            if (product.productImages.isNotEmpty()) {
                view.findViewById<ImageView>(R.id.imageProduct).apply {
                    isSelected = true
                    loadImage(this, product.productImages[0].imageURL ?: "")
                }
            } else {
                view.findViewById<ImageView>(R.id.imageProduct).setImageDrawable(drawable)
            }
            view.findViewById<TextView>(R.id.tv_GoodName).text = product.name
            view.findViewById<TextView>(R.id.tv_Code).text = product.code

            // Equal unit and large-unit prices show one price; otherwise the text reads unit
            // price, a dash, then large-unit price, with the currency unit once at the end.
            if (product.price == product.priceLargeUnit) {
                view.findViewById<TextView>(R.id.tv_Price).text = "${product.price.formatPriceTimeDescription()} ${preferencesHelper.currencyUnit}"
            } else {
                view.findViewById<TextView>(R.id.tv_Price).text = "${product.price.formatPriceTimeDescription()} - ${product.priceLargeUnit.formatPriceTimeDescription()} ${preferencesHelper.currencyUnit}"
            }

            // Type 1 shows stock on hand and types 2 and 3 show dashes. Any other type leaves the
            // text unchanged, so a recycled holder keeps the previous row's value.
            when (product.productType) {
                1 -> view.findViewById<TextView>(R.id.tv_Inventory).text = "${activity.getString(R.string.ton_kho)}: ${product.onHand.formatQuantityNegative()}"
                2, 3 -> view.findViewById<TextView>(R.id.tv_Inventory).text = "---"
            }
        }
    }
}
