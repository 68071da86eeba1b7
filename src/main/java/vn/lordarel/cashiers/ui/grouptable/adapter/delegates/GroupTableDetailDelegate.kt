/*
 * Draws Room rows for a group's detail list, showing only each room's name in an
 * item_group_table_detail view.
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
import vn.lordarel.cashiers.data.model.Room

class GroupTableDetailDelegate(private val activity: Activity): AdapterDelegate<List<Any>>() {
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Passing parent with attachToRoot false gives the view its layout params while leaving
        // attachment to RecyclerView.
        val view = mInflater.inflate(R.layout.item_group_table_detail, parent, false)
        return ViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // Only Room items are taken here, so any other item type must be handled by another
        // delegate.
        return items[position] is Room
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // The cast holds because this delegate is only asked to bind positions it claimed in
        // isForViewType.
        val tableMember = items[position] as Room
        (holder as ViewHolder).bin(tableMember)
    }

    inner class ViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        fun bin(room: Room) {
            view.findViewById<TextView>(R.id.tvTableName).text = room.name
        }
    }
}
