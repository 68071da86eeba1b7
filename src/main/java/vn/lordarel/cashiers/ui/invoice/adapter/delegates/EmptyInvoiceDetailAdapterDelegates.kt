/*
 * Shows a fixed placeholder row for any EmptyItem in the list. It claims that item type, inflates
 * the empty invoice detail layout into a plain holder and binds no data to it.
 */
package vn.lordarel.cashiers.ui.invoice.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.progress.model.EmptyItem

class EmptyInvoiceDetailAdapterDelegates(val activity: Activity) : AdapterDelegate<List<Any>>() {

    /**
     * Taken once from the activity, so inflated rows use that activity's context.
     */
    private val mInflater: LayoutInflater = activity.layoutInflater

    /**
     * Matches by type only, so every EmptyItem position uses this delegate whatever its fields
     * hold.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is EmptyItem
    }


    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent still
        // supplies layout params.
        val view = mInflater.inflate(R.layout.item_emty_invoice_detail, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // The empty placeholder has nothing to bind
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
