/*
 * Draws Room items as table cells showing a padded position number and the table name. Plain and
 * long presses are sent to separate callbacks along with the row position.
 */
package vn.lordarel.cashiers.ui.edit.table.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

class TableOverallDelegate(private val mActivity: Activity,
                           val normalClick: (position: Int, room: Room) -> Unit,
                           val longClick: (position: Int, room: Room) -> Unit) :
    AdapterDelegate<List<Any>>() {
    private val mInflater: LayoutInflater = mActivity.layoutInflater
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_table_overall, parent, false)
        return ViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is Room
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder,
                                  payloads: MutableList<Any>) {
        holder as ViewHolder
        holder.bin(items[position] as Room)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Listeners are reset on each bind so recycled holders point at their current Room.
         */
        fun bin(room: Room) {
            // adapterPosition is read when the click happens, not at bind time, so it reflects the
            // row's current place.
            view.setOnClickListener { normalClick(adapterPosition, room) }
            // Returning false leaves the long press unconsumed by this listener.
            view.setOnLongClickListener { longClick(adapterPosition, room); false }
            // Positions 1 to 9 get a leading zero, so 5 becomes "05". Zero, negatives and values
            // of 10 or more go through formatPriceTimeDescription instead.
            view.findViewById<TextView>(R.id.tvPosition).text = if (1 > room.position || 9 < room.position) {
                room.position.formatPriceTimeDescription()
            } else "0${room.position}"
            view.findViewById<TextView>(R.id.tvTableName).text = room.name
        }
    }
}
