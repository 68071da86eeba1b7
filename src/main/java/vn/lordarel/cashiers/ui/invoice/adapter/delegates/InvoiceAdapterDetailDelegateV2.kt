/*
 * Shows invoice detail lines (ResultItem) in a mixed-type RecyclerView list: it claims positions
 * holding a ResultItem, inflates item_invoice_detail_v2, and fills name, price, quantity, total
 * and description. Price and quantity pass through the formatting extensions, while name and total
 * are shown exactly as the item provides them.
 */
package vn.lordarel.cashiers.ui.invoice.adapter.delegates

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_invoice_detail_v2.view.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.ResultItem
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashiers.util.extension.formatQuantity

class InvoiceAdapterDetailDelegateV2(val activity: Activity) : AdapterDelegate<List<Any>>() {
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is ResultItem
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = activity.layoutInflater.inflate(R.layout.item_invoice_detail_v2, parent, false)
        return ViewHolder(view)
    }

    /**
     * The unchecked cast relies on isForViewType, and the payload is ignored.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payload: MutableList<Any>) {
        (holder as ViewHolder).bin(items[position] as ResultItem)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bin(result: ResultItem) {
            view.tvName.text = result.nameProductDisplay
            view.tvPrice.text = formatPriceTimeDescription(result.price)
            view.tvQuantity.text = formatQuantity(result.quantity)
            view.tvTotal.text = result.totalMoneyDisplay
            // The text is still written when the description is empty, but the view is then GONE
            // and takes no space.
            view.tvDescription.visibility = if (result.description.isNotEmpty()) View.VISIBLE else View.GONE
            view.tvDescription.text = result.description
        }
    }
}
