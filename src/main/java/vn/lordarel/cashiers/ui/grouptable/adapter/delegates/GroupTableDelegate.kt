/*
 * Draws RoomGroup rows for the group list. Each row shows the group name and a label with its
 * formatted room count, and a tap hands that group to the normalClick callback supplied by the
 * adapter.
 */
package vn.lordarel.cashiers.ui.grouptable.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.util.extension.numberFormat

class GroupTableDelegate(private val activity: Activity, private val normalClick: (RoomGroup) -> Unit): AdapterDelegate<List<Any>>() {


    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_group_table, parent,false)
        return ViewHolder(view, normalClick)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is RoomGroup
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payload: MutableList<Any>) {
        // The cast holds because the delegate manager only routes positions for which
        // isForViewType returned true.
        val tableGroup = items[position] as RoomGroup
        (holder as ViewHolder).binData(tableGroup)
    }

    inner class ViewHolder(val view: View, private val normalClick: (RoomGroup) -> Unit): RecyclerView.ViewHolder(view) {
        fun binData(tableGroup: RoomGroup) {
            view.findViewById<TextView>(R.id.tvNameGroupTable).text = tableGroup.name
            // The text is the so_luong_ban string, then a colon and a space, then numberFormat of
            // countRoom.
            view.findViewById<TextView>(R.id.tvQuantityTable).text = activity.getString(R.string.so_luong_ban) + ": " + numberFormat(tableGroup.countRoom)

            // This is set on every bind and replaces the old listener, so a recycled holder
            // reports the group it now shows.
            itemView.setOnClickListener {
                normalClick(tableGroup)
            }
        }
    }
}
