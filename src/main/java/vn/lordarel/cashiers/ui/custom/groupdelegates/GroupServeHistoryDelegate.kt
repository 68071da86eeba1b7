/*
 * Adapter delegate that claims the GroupServeHistory items of a mixed list and draws them in
 * item_group_order. The first text shows the time, and the second shows the name and the room
 * joined by a dash.
 */
package vn.lordarel.cashiers.ui.custom.groupdelegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.GroupServeHistory
import vn.lordarel.cashiers.util.extension.convertToStringDateTime

/**
 * Renders the GroupServeHistory header of a serving (its time, who served and the table) in the shared
 * item_group_order layout.
 */
class GroupServeHistoryDelegate(val activity: Activity) : AdapterDelegate<List<Any>>() {
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(mInflater.inflate(R.layout.item_group_order, parent, false))

    /**
     * Decides by type alone, so every GroupServeHistory in the list is drawn by this delegate.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is GroupServeHistory

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as ViewHolder).bind(items[position] as GroupServeHistory)
    }

    /**
     * The holder keeps only the root view, so both TextViews are looked up again on every bind.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The marquee of the layout scrolls only while the TextView is selected.
            view.findViewById<TextView>(R.id.tvCountOrdersView).isSelected = true
        }

        fun bind(group: GroupServeHistory) {
            // Uses convertToStringDateTime, where the return header uses
            // convertToStringDateFormat.
            view.findViewById<TextView>(R.id.tvTimeView).text = group.date.convertToStringDateTime()
            // Name and room together can run past the width; the marquee set up in init scrolls
            // them.
            view.findViewById<TextView>(R.id.tvCountOrdersView).text = "${group.name} - ${group.roomName}"
        }
    }
}
