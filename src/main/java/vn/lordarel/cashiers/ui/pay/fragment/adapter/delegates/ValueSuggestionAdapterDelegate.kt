/*
 * Renders the Double entries of a mixed list as tappable suggestion chips in a RecyclerView built
 * from adapter delegates. isForViewType claims only Double items. onCreateViewHolder inflates the
 * chip row and hands it the click callback. onBindViewHolder casts the item and formats it
 * according to the type fixed at construction. Tapping a chip sends its raw, unformatted value
 * back to the listener.
 */
package vn.lordarel.cashiers.ui.pay.fragment.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.handler.ChoosePos365ServedV2
import vn.lordarel.cashiers.util.extension.numberFormat

class ValueSuggestionAdapterDelegate constructor(activity: Activity, private val type: Int, private val listener: (Double) -> Unit) : AdapterDelegate<List<*>>() {

    private val mInflater: LayoutInflater

    init {
        this.mInflater = activity.layoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(this.mInflater.inflate(R.layout.item_value_suggestion, parent, false), listener)
    }

    /**
     * Claiming only Double items is what keeps the unchecked cast in onBindViewHolder valid.
     */
    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is Double
    }

    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as ViewHolder).bin(items[position] as Double)
    }

    internal inner class ViewHolder(val view: View, val listener: (Double) -> Unit) : RecyclerView.ViewHolder(view), ChoosePos365ServedV2 {
        private val tvValue: TextView = view.findViewById(R.id.tvValue)
        /**
         * For example, 50000.0 with a type other than 14 shows 50 formatted plus "K", 2500.0 shows
         * in full because 2500 % 1000 is 500, and with type 14 a value of 10.0 shows formatted
         * plus "%".
         */
        fun bin(value: Double) {
            // Type 14 shows percentages; otherwise amounts, shortened with "K" when a multiple of 1000
            tvValue.text = if (type != 14)  if (value.rem(1000) == 0.0) (value/1000).numberFormat() + "K"  else    value.numberFormat() else value.numberFormat() + "%"
            tvValue.setOnClickListener {
                listener(value)
            }
        }
    }

}
