/*
 * Draws RoomGroupSplit header rows showing the group name and a room count. The count has a
 * leading zero below ten and is followed by a resource string.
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
import vn.lordarel.cashiers.data.model.RoomGroupSplit

class RoomGroupSplitDelegate(val activity: Activity) : AdapterDelegate<List<Any>>() {
    private val mInflater: LayoutInflater = activity.layoutInflater
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_room_group_split, parent, false)
        return ViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is RoomGroupSplit
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder,
                                  payloads: MutableList<Any>) {
        holder as ViewHolder
        holder.binData(items[position] as RoomGroupSplit)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * findViewById runs on every bind because the holder does not cache its views.
         */
        fun binData(paymentData: RoomGroupSplit) {
            view.findViewById<TextView>(R.id.tvRoomGroupName).text = paymentData.name
            // A roomSize of 7 becomes "07" and 12 stays "12", so one- and two-digit counts line
            // up. Zero and negatives also get the prefix.
            val prefixName = if (paymentData.roomSize < 10) "0" else ""
            val countData = "$prefixName${paymentData.roomSize} ${activity.resources.getString(R.string.ban)}"
            view.findViewById<TextView>(R.id.tvCountView).text = countData
        }

        /**
         * The selected state is set once at creation because binding never changes it.
         */
        init {
            view.findViewById<TextView>(R.id.tvRoomGroupName).isSelected = true
            view.findViewById<TextView>(R.id.tvCountView).isSelected = true
        }
    }
}
