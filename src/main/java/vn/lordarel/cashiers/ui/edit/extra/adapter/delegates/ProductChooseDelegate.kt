/*
 * Adapter delegate that draws Product items for the product-choice list. It claims every position
 * holding a Product and inflates item_product_search rows. On bind it shows the display name and
 * formatted price, and sends taps to normalClick with the row's position at tap time.
 */
package vn.lordarel.cashiers.ui.edit.extra.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.numberFormat

class ProductChooseDelegate(private val mActivity: Activity, private val normalClick: (index: Int, product: Product) -> Unit)
    : AdapterDelegate<List<*>>(){

    /**
     * Assigned once in init from the activity's inflater and never changed afterwards.
     */
    private var mInflater: LayoutInflater?

    init {
        mInflater = mActivity.layoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(mInflater?.inflate(R.layout.item_product_search, parent, false)!!)
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        // Only Product instances are claimed; other item types in the same list fall to other
        // delegates.
        return items[position] is Product
    }

    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as ProductChooseDelegate.ViewHolder).bin(items[position] as Product)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view){

        fun bin(product: Product) {
            // Reset on every bind, so a recycled row always reports the product it currently
            // shows, with the position read at tap time.
            view.setOnClickListener { normalClick(adapterPosition, product) }

            view.findViewById<TextView>(R.id.tvProductName).text = product.nameDisplay

            view.findViewById<TextView>(R.id.tvPrice).text = numberFormat(product.price)
        }

    }
}
