/*
 * Draws Product entries in one category's detail list. It claims every position that holds a
 * Product and inflates item_category_detail for it. It then binds the first product image, the
 * name and the code. Only display happens here, because no click handling is attached. The host
 * activity supplies the inflater and the placeholder drawable.
 */
package vn.lordarel.cashiers.ui.groupproduct.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_category_detail.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.loadImage

class CategoryDetailDelegate
(
    val activity: Activity
) : AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater
    init {
        mInflater = activity.layoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_category_detail, parent, false)
        return ViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // Only Product items match, so load-more and other entries fall to the other delegates in
        // the same manager.
        return items[position] is Product
    }

    override fun onBindViewHolder(
        items: List<Any>
        , position: Int
        , holder: RecyclerView.ViewHolder
        , payloads: MutableList<Any>
    ) {
        (holder as ViewHolder).binData(items[position] as Product)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Only the first entry of productImages is shown, and an empty string is passed when the
         * list is empty.
         */
        fun binData(product: Product) {

            // With no images the placeholder is loaded, so a recycled view does not keep the
            // previous row's picture.
            view.imvProduct.loadImage(
                product.productImages.firstOrNull()?.imageURL ?: ""
                , activity.resources.getDrawable(R.drawable.ic_order_stock_item_list)
            )

            view.tvProductName.text =
                if (product.name.isNotEmpty()) product.name else ""

            // The code is shown exactly as stored on the product, without any formatting.
            view.tvProductCode.text =
                product.code


        }
    }

}
