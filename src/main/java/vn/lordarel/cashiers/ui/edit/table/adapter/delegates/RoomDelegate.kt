/*
 * Binds GroupObject items as selectable chips. Text colour, font weight and background all switch
 * on isChooseState, and a tap anywhere on the row passes the bound object to the click callback.
 */
package vn.lordarel.cashiers.ui.edit.table.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.GroupObject

class RoomDelegate(private val activity: Activity,
                   private val itemClick: ((GroupObject) -> Unit)) :
    AdapterDelegate<List<Any>>() {
    private val mInflater: LayoutInflater = activity.layoutInflater
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_room_group, parent, false)
        return ViewHolder(view, itemClick)
    }

    /**
     * Only GroupObject items are claimed, so other types fall through to other delegates.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is GroupObject
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as ViewHolder).binData(items[position] as GroupObject)
    }

    inner class ViewHolder(val view: View, val itemClick: ((GroupObject) -> Unit)) : RecyclerView.ViewHolder(view) {
        private val rootLayout: ConstraintLayout = view.findViewById(R.id.itemRoomGroup)
        private val nameGroupView: TextView = view.findViewById(R.id.tvNameGroup)

        /**
         * Every visual property is set in both branches, so a recycled holder never keeps the look
         * of a previous item.
         */
        fun binData(groupObject: GroupObject) {
            nameGroupView.isSelected = groupObject.isChooseState
            nameGroupView.text = groupObject.name
            nameGroupView.setTextColor(activity.resources.getColor(if (groupObject.isChooseState) R.color.white else R.color.greyish_brown))
            nameGroupView.typeface = ResourcesCompat.getFont(activity, if (groupObject.isChooseState)
                R.font.montserrat_bold else R.font.montserrat_medium)
            // Records the holder's adapter position on the item, so the object carries its row
            // index into the click callback.
            groupObject.position = adapterPosition
            rootLayout.setBackgroundResource(if (groupObject.isChooseState)
                R.drawable.bg_btn_primary_radius_16dp else R.drawable.bg_btn_gray_radius_16dp)
            // The listener is replaced on every bind, so a recycled holder reports the item it
            // currently shows rather than an earlier one.
            itemView.setOnClickListener { itemClick(groupObject) }
        }
    }
}
