/*
 * Draws PrintCode entries as compact filter rows through an adapter-delegates delegate. Only the
 * code text is shown, and a tap on the ConstraintLayout root passes the PrintCode to the action
 * callback. onBindViewHolder casts the holder and item without checks, which relies on
 * isForViewType having matched a PrintCode at that position.
 */
package vn.lordarel.cashiers.ui.html.adapter.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PrintCode

class PrintCodeFilterAdapterDelegate(
    private val activity: Activity,
    internal val action: ((PrintCode) -> Unit)
) : AdapterDelegate<List<Any>>() {

    private val mInflate: LayoutInflater = activity.layoutInflater

    override fun isForViewType(
        items: List<Any>,
        position: Int
    ): Boolean {
        return items[position] is PrintCode
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {

        val view = mInflate.inflate(
            R.layout.item_print_code_filter,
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
            // Only the code label is set to selected here, since this row has no description;
            // marquee scrolling needs the selected state.
            itemView.findViewById<TextView>(R.id.tvCode).isSelected = true
        }

        fun bin(printCode: PrintCode) {

            // The listener is set again on each bind so a reused holder calls the action with its
            // current item.
            itemView.findViewById<ConstraintLayout>(R.id.layoutRoot).setOnClickListener {
                action(printCode)
            }

            itemView.findViewById<TextView>(R.id.tvCode).text = printCode.code

        }
    }
}
