/*
 * Renders the Product items of a mixed search list as one delegate of an AdapterDelegates adapter.
 * Each ViewHolder is set up once in init, with the press width from preferences, the choose row
 * lookup and the selected name view, then each bind fills image, name and price and hands the row
 * to ProductBindBadgeAction on a wide screen or ProductBindSelectAction on a phone. Only the
 * wide-screen path uses the quantity the listener returns.
 */
package vn.lordarel.cashiers.ui.search.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.handler.ChoosePos365ServedV2
import vn.lordarel.cashiers.util.extension.loadImage
import vn.lordarel.cashiers.util.extension.numberFormat

/**
 * One product of the search pages. On a wide screen a tap hands the product to the listener and
 * the badge shows the quantity the listener gives back (the quantity in the open bill); on a phone
 * a tap picks the product and opens the choose row, where the quantity is set with - and +.
 */
class ProductAdapterDelegate(
    val activity: Activity,
    private val listener: (Product) -> Double,
    private val wh960Screen: Boolean,
    val isNoneQuantity: Boolean,
    val preferencesHelper: PreferencesHelper,
    private val searchText: String
) : AdapterDelegate<List<Any>>(), ChoosePos365ServedV2 {

    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // Any Product at this position belongs here; other item types are left to other delegates.
        return items[position] is Product
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false since RecyclerView attaches the row itself.
        return ViewHolder(mInflater.inflate(R.layout.item_search_product, parent, false), listener)
    }

    /**
     * isForViewType guarantees a Product here, so the casts hold; payloads are ignored and each
     * bind redraws the whole row.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as ViewHolder).bindProduct(items[position] as Product)
    }

    inner class ViewHolder(val view: View, val listener: (Product) -> Double) : RecyclerView.ViewHolder(view) {

        val delegate: ProductAdapterDelegate = this@ProductAdapterDelegate
        val normalLayout: View = view.findViewById(R.id.layoutNormal)
        val etCountView: EditText = view.findViewById(R.id.etCount)
        var chooseLayout: View? = null

        init {
            ProductImageWidthSetter(this).invoke()
            ProductBindChooseLayout(this).invoke()
            // Selecting the name view lets a TextView set to marquee scroll a long name.
            view.findViewById<TextView>(R.id.tvName).isSelected = true
        }

        fun bindProduct(product: Product) {
            // Only the first image is used, with getImageDefault(false) passed to loadImage as the
            // default.
            val image = product.productImages.firstOrNull()?.imageURL ?: ""
            loadImage(view.findViewById<ImageView>(R.id.imageProduct), image, product.getImageDefault(false))
            view.findViewById<TextView>(R.id.tvName).text = product.nameDisplay
            view.findViewById<TextView>(R.id.tvPrice).text = numberFormat(product.price)
            if (wh960Screen) {
                // On a wide screen the choose row is hidden on every bind, since the badge path
                // never shows it.
                chooseLayout?.visibility = View.GONE
                ProductBindBadgeAction(product, this, product).invoke()
            } else {
                ProductBindSelectAction(product, this, product).invoke()
            }
        }
    }
}
