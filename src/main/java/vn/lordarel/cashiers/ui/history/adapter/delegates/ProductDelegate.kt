/*
 * Renders Product entries as rows that show the product name and code, and leaves other item types
 * to other delegates. A click passes that row's Product to the action callback.
 */
package vn.lordarel.cashiers.ui.history.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_product_search_v2.view.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product

/**
 * delegate for adapter product sale.
 *
 * @param activity [activity] calling it.
 * @param action [action] an action when the item is clicked.
 *
 */
class ProductDelegate(val activity: Activity, val action: (product: Product) -> Unit) :
    AdapterDelegate<List<Any?>>() {

    private val inflater: LayoutInflater = activity.layoutInflater

    /**
     * Only Product items are claimed, which is what makes the cast in onBindViewHolder hold.
     */
    override fun isForViewType(items: List<Any?>, position: Int): Boolean {
        return items[position] is Product
    }

    /**
     * Payloads are ignored, so every bind sets the full row.
     */
    override fun onBindViewHolder(
        items: List<Any?>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) = (holder as ViewHolder).bin(items[position] as Product)


    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_product_search_v2, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bin(product: Product) {
            view.tvProductName.text = product.name
            view.tvProductCode.text = product.code
            // The listener is replaced on each bind, so a recycled view always acts on the product
            // it currently shows.
            view.setOnClickListener { action(product) }
        }
    }


}
