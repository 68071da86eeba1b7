/*
 * Adapter delegate that renders an EmptyItem as the static item_emty_invoice_detail layout. It
 * claims only positions that hold an EmptyItem and binds nothing, since no per-item data is shown.
 */
package vn.lordarel.cashiers.ui.qrcode.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.progress.model.EmptyItem

class EmptyQRCodeDelegates(val activity: Activity) : AdapterDelegate<List<Any?>>() {
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_emty_invoice_detail, parent, false)
        return ViewHolder(view)
    }

    override fun isForViewType(items: List<Any?>, position: Int): Boolean {
        // A null element is not an EmptyItem, so that position is left for other delegates.
        return items[position] is EmptyItem
    }

    /**
     * Nothing is bound, so every EmptyItem shows the layout exactly as inflated.
     */
    override fun onBindViewHolder(items: List<Any?>, position: Int, holder: RecyclerView.ViewHolder,
                                  payloads: MutableList<Any>) {
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    }
}
