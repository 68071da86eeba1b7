/*
 * Renders RoomGroup items as section headers in a mixed RecyclerView list. Each header shows the
 * group name and a padded room count followed by a localized label. The bind step switches the
 * header's footer view by position, then passes the group to binGroup for the text.
 */
package vn.lordarel.cashiers.ui.main.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.RoomGroup

class GroupHeaderAdapterDelegate(val activity: Activity) :
    AdapterDelegate<List<*>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_group_header, parent, false), activity)
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is RoomGroup
    }

    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val viewHolder = holder as ViewHolder
        val itemData: RoomGroup = items[position] as RoomGroup
        val footerLayout = viewHolder.view.findViewById<FrameLayout>(R.id.footerView)
        // The footer is hidden only for the first item in the list. Both states are set explicitly
        // so that a recycled holder cannot keep the other one.
        footerLayout.visibility = if (position == 0) View.GONE else View.VISIBLE
        viewHolder.binGroup(itemData)
    }

    class ViewHolder(val view: View, val activity: Activity) : RecyclerView.ViewHolder(view) {

        private val nameGroupView = view.findViewById<TextView>(R.id.tvNameGroup)
        private val countView = view.findViewById<TextView>(R.id.tvCountView)

        fun binGroup(group: RoomGroup) {
            nameGroupView.text = group.name
            // Single-digit non-zero counts get a leading zero
            val temp = if (group.countRoom != 0 && group.countRoom <= 9) {
                "0${group.countRoom}"
            } else {
                group.countRoom.toString()
            }
            // The count and the con_trong string are joined with a single space, such as "03 "
            // followed by that label.
            countView.text = "$temp ${activity.resources.getString(R.string.con_trong)}"
        }
    }
}
