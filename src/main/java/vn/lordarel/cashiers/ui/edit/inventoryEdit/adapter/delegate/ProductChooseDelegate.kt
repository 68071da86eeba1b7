/*
 * Binds Product items of a list of Any for an AdapterDelegates adapter: positions holding a
 * Product are claimed, each gets an inflated tile, and binding fills it. Each ViewHolder sets up
 * its layout through ProductChooseLayoutAction when created. On every bind it works out the badge
 * letters and colour and hands them to the drawable and selection actions. mCacheViewAnimation and
 * charTextDrawable belong to the delegate, so all holders it creates share them.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter.delegate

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
import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.numberFormat

/**
 * Product tile of the stock take's product pages: the letters of the name on a coloured badge,
 * name, price and unit; a tap on the badge picks the product (ProductChooseBindSelectionAction).
 */
class ProductChooseDelegate(val activity: Activity, private val listener: (Product) -> Unit, private val preferencesHelper: PreferencesHelper) :
    AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater

    /** The badge last animated as picked; its animation stops when another one is picked. */
    var mCacheViewAnimation: View? = null

    /**
     * Shared by all holders; being lateinit, reading it before it is assigned throws.
     */
    lateinit var charTextDrawable: TextDrawable

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(mInflater.inflate(R.layout.item_products_order_stock, parent, false), listener)

    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is Product

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as ViewHolder).bin(items[position] as Product)
    }

    inner class ViewHolder(val view: View, val listener: (Product) -> Unit) : RecyclerView.ViewHolder(view) {

        /**
         * Gives code that holds only the ViewHolder a path to the delegate's shared fields.
         */
        val delegate: ProductChooseDelegate = this@ProductChooseDelegate
        val normalLayout: View = view.findViewById(R.id.layoutNormal)
        val productImageView: ImageView = view.findViewById(R.id.imageProduct)
        var chooseLayout: View? = null

        init {
            ProductChooseLayoutAction(this).invoke()
            ProductChooseViewHolderNoOp.invoke()
        }

        fun bin(product: Product) {
            view.findViewById<TextView>(R.id.tvProductName).text = product.nameDisplay
            view.findViewById<TextView>(R.id.tvPrice).text = numberFormat(product.price)
            // Badge letters: the first two letters of a one-word name, else the first letters of
            // the first two words; the same letters pick the colour.
            val words = product.name.trim().split(" ").filter { it.isNotEmpty() }
            // A mutable box, so the actions given it see the same element this method set.
            val shortName = Ref.ObjectRef<String>()
            shortName.element = when {
                words.isEmpty() -> ""
                // For example, "green tea" gives "GT" and "latte" gives "LA".
                words.size == 1 -> words[0].take(2).uppercase()
                else -> (words[0].take(1) + words[1].take(1)).uppercase()
            }
            // ColorGenerator derives the colour from the key, so the same letters get the same
            // colour on every tile.
            val color = ColorGenerator.MATERIAL.getColor(shortName.element)
            ProductChooseBindFirstNoOp.invoke()
            ProductChooseBindDrawableAction(this, shortName, color, product).invoke()
            ProductChooseBindSelectionAction(product, this, shortName, color, product).invoke()
            ProductChooseBindNestedNoOp.invoke()
        }
    }
}
