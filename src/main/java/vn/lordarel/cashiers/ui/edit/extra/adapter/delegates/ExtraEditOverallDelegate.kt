/*
 * Adapter delegate that draws Extra items in a list that may mix types. isForViewType claims every
 * position holding an Extra, and onCreateViewHolder inflates the item_extra_overall row. Binding
 * fills in the name and formatted price and wires the tap and long-press callbacks.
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
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.util.extension.numberFormat

class ExtraEditOverallDelegate(private val mActivity: Activity, private val normalClick: (index: Int, extra: Extra) -> Unit,
                               private val longClick: (index: Int, extra: Extra) -> Unit)
    : AdapterDelegate<List<*>>() {

    /**
     * Set once in init from the activity; the !! in onCreateViewHolder relies on this.
     */
    private var mInflater: LayoutInflater? = null

    init {
        mInflater = mActivity.layoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(mInflater?.inflate(R.layout.item_extra_overall, parent, false)!!)
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is Extra
    }

    /**
     * The cast holds because the adapter sends only positions this delegate claimed, which hold an
     * Extra, to it.
     */
    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>)
            = (holder as ExtraEditOverallDelegate.ViewHolder).bin(items[position] as Extra)

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view){
        fun bin(extra: Extra) {
            // adapterPosition is read when the tap happens, not at bind time, so it gives the
            // row's current place. The listener is replaced on each bind, so a recycled view
            // reports the extra it now shows.
            view.setOnClickListener { normalClick(adapterPosition, extra) }

            view.setOnLongClickListener{
                longClick(adapterPosition, extra)
                // Returning false leaves the long press unconsumed, so lifting the finger can also
                // fire the normal click.
                false
            }

            view.findViewById<TextView>(R.id.tvExtraName).text = extra.name

            view.findViewById<TextView>(R.id.tvPrice).text = numberFormat(extra.price)
        }

    }

}
