/*
 * Renders PrintCode entries of a mixed list in a RecyclerView through an adapter-delegates
 * delegate. isForViewType claims a position, onCreateViewHolder inflates the row, and
 * onBindViewHolder casts both holder and item and passes the item to bin. A tap on the row sends
 * that PrintCode to the action callback.
 */
package vn.lordarel.cashiers.ui.html.adapter.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PrintCode

class PrintCodeAdapterDelegate(
    private val activity: Activity,
    internal val action: ((PrintCode) -> Unit)
) : AdapterDelegate<List<Any>>() {

    private val mInflate: LayoutInflater = activity.layoutInflater

    override fun isForViewType(
        items: List<Any>,
        position: Int
    ): Boolean {
        // The match is by runtime type alone, so any PrintCode in the list, whatever its fields,
        // is drawn with this row.
        return items[position] is PrintCode
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {

        val view = mInflate.inflate(
            R.layout.item_print_code,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payload: List<Any>
    ) {
        (holder as ViewHolder).bin((items[position] as PrintCode))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Set once when the holder is created, because selection survives rebinding; a
            // marquee-ellipsized TextView scrolls only while selected.
            itemView.findViewById<TextView>(R.id.tvCode).isSelected = true
            itemView.findViewById<TextView>(R.id.tvDescription).isSelected = true
        }

        fun bin(printCode: PrintCode) {

            // The listener is replaced on every bind, so a recycled row reports the item it shows
            // now rather than the one it first held.
            itemView.findViewById<LinearLayout>(R.id.layoutRoot).setOnClickListener {
                action(printCode)
            }

            itemView.findViewById<TextView>(R.id.tvCode).text = printCode.code
            itemView.findViewById<TextView>(R.id.tvDescription).text = printCode.description

        }
    }
}
