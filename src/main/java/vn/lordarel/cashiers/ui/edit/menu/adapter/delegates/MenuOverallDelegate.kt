/*
 * Draws the Product entries of a mixed item list as menu cards and leaves every other item type to
 * other delegates. onCreateViewHolder inflates item_menu_product, and onBindViewHolder hands the
 * product to ViewHolder.bin. bin wires the click callbacks, shows either the first product image
 * or a colored letter avatar, and fills in the name, code, price and stock text.
 */
package vn.lordarel.cashiers.ui.edit.menu.adapter.delegates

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

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.loadImage
import vn.lordarel.cashiers.util.extension.numberFormat

class MenuOverallDelegate(private val mActivity: Activity,
val normalClick: (position: Int, product: Product) -> Unit,
val longClick: (position: Int, product: Product) -> Unit) : AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater

    init {
        mInflater = mActivity.layoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_menu_product, parent, false)
        return ViewHolder(view)
    }

    /**
     * Only Product items claim this view type, and other items fall through to other registered
     * delegates.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is Product
    }

    /**
     * Both casts rely on isForViewType having matched this position as a Product.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as ViewHolder).bin(items[position] as Product)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bin(product: Product) {
            view.setOnClickListener {
                // adapterPosition is read when the click happens, so it gives the holder's current
                // position, not the one it had at bind time.
                normalClick.invoke(adapterPosition, product)
            }
            view.setOnLongClickListener {
                longClick.invoke(adapterPosition, product)
                // Returning false marks the long press as not consumed.
                false
            }

            // draw letter Name Product
            val generator = ColorGenerator.MATERIAL
            // Avatar letters: a multi-word name gives the first letter plus the second word's
            // first letter, so "Ca phe" gives index 3 and "CP". A single word gives its first two
            // letters, so "Tea" gives "TE".
            val listSplitName = product.name.split(" ")
            var lettersName: String

            if (listSplitName.size > 1) {
                val first: String = if (product.name.isEmpty()) "" else product.name.substring(0, 1)
                val index = product.name.indexOf(listSplitName[1])
                val second: String = if (product.name.isEmpty() || product.name.length < index) "" else product.name.substring(index, index + 1)
                lettersName = first + second
                lettersName = lettersName.toUpperCase()
            } else {
                lettersName = when {
                    product.name.isEmpty() -> {
                        ""
                    }
                    product.name.length == 1 -> {
                        product.name.toUpperCase()
                    }
                    else -> {
                        product.name.substring(0, 2).toUpperCase()
                    }
                }
            }
            // MATERIAL picks the color from the key's hash, so equal letters always get the same
            // color.
            val color = generator.getColor(lettersName)
            val drawable = TextDrawable.builder().buildRoundRect(lettersName, color, 70)

            // Products with images show the first one, and a null URL is passed as an empty
            // string. Only products without images get the letter avatar.
            if (product.productImages.size != 0) {
                view.findViewById<ImageView>(R.id.imageProduct).isSelected = true
                view.findViewById<ImageView>(R.id.imageProduct).loadImage(product.productImages[0].imageURL ?: "")
            } else {
                view.findViewById<ImageView>(R.id.imageProduct).setImageDrawable(drawable)
            }
            view.findViewById<TextView>(R.id.tvNameProduct).isSelected = true
            // The name is trimmed for display, while the avatar letters come from the untrimmed
            // name.
            view.findViewById<TextView>(R.id.tvNameProduct).text = product.name.trim()
            view.findViewById<TextView>(R.id.tvCode).text = product.code ?: ""
            view.findViewById<TextView>(R.id.tvPrice).text = product.price.numberFormat()

            // Timer products and productType 2 get a neutral color and "---". For other products,
            // the color depends on whether onHand is above zero, so zero and negative counts share
            // one color.
            view.findViewById<TextView>(R.id.tvOnHand).setTextColor(mActivity.resources.getColor(if (product.isTimer || product.productType == 2) {
                R.color.activity_search_color_text
            } else {
                if (product.onHand > 0) R.color.colorLoginTextViewTextNote else R.color.colorMainSearchFalse
            }))
            if (product.isTimer || product.productType == 2) {
                view.findViewById<TextView>(R.id.tvOnHand).text = "---"
            } else {
                view.findViewById<TextView>(R.id.tvOnHand).text = product.onHand.numberFormat()
            }
        }

    }

}
