/*
 * Renders Product items for the one-product picker in the item_search_product row, like the search
 * delegate but without preferences: no image width is set, so the press area keeps its layout
 * width. Each bind fills image, name and price, then hands the row to ViewHolderBindProductAction
 * on a wide screen or ViewHolderBindSelectAction on a phone, giving the same product as both
 * arguments.
 */
package vn.lordarel.cashiers.ui.searchoneproduct.adapter.delegate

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
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.handler.ChoosePos365ServedV2
import vn.lordarel.cashiers.util.extension.loadImage
import vn.lordarel.cashiers.util.extension.numberFormat

/**
 * One product of the one-product picker. A tap picks the product only while it is not picked yet;
 * on a phone the choose row then shows its quantity and a reset.
 */
class SearchOneProductAdapterDelegate(
    val activity: Activity,
    private val listener: (product: Product) -> Double,
    private val wh960Screen: Boolean,
    val isNoneQuantity: Boolean,
    private val searchText: String
) : AdapterDelegate<List<Any>>(), ChoosePos365ServedV2 {

    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // Any Product at this position belongs here; other item types go to other delegates.
        return items[position] is Product
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false since RecyclerView attaches the row; the holder keeps the
        // delegate's listener.
        return ViewHolder(mInflater.inflate(R.layout.item_search_product, parent, false), listener)
    }

    /**
     * isForViewType guarantees a Product here, so the casts hold; payloads are ignored and every
     * bind redraws the row.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as ViewHolder).bindProduct(items[position] as Product)
    }

    inner class ViewHolder(val view: View, val listener: (product: Product) -> Double) : RecyclerView.ViewHolder(view) {

        val delegate: SearchOneProductAdapterDelegate = this@SearchOneProductAdapterDelegate
        val normalLayout: View = view.findViewById(R.id.layoutNormal)
        val etCountView: EditText = view.findViewById(R.id.etCount)
        var chooseLayout: View? = null

        init {
            ViewHolderBindChooseLayout(this).invoke()
            // Selecting the name view lets a TextView set to marquee scroll a long name.
            view.findViewById<TextView>(R.id.tvName).isSelected = true
        }

        fun bindProduct(product: Product) {
            // Only the first product image is used; getImageDefault(false) goes to loadImage as
            // the default.
            val image = product.productImages.firstOrNull()?.imageURL ?: ""
            loadImage(view.findViewById<ImageView>(R.id.imageProduct), image, product.getImageDefault(false))
            view.findViewById<TextView>(R.id.tvName).text = product.nameDisplay
            view.findViewById<TextView>(R.id.tvPrice).text = numberFormat(product.price)
            if (wh960Screen) {
                // On a wide screen each bind hides the choose row before
                // ViewHolderBindProductAction runs.
                chooseLayout?.visibility = View.GONE
                ViewHolderBindProductAction(product, this, product).invoke()
            } else {
                ViewHolderBindSelectAction(product, this, product).invoke()
            }
        }
    }
}
