/*
 * Renders GroupObject rows in a delegate-based list over List<Any>. isForViewType claims
 * GroupObject positions, onCreateViewHolder inflates the group layout, and onBindViewHolder hands
 * the cast item to binGroup. binGroup styles the row from isChooseState, writes the holder's
 * adapter position back into the group object, and routes taps to the itemClick callback passed to
 * the constructor.
 */
package vn.lordarel.cashiers.ui.main.adapter.delegates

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

class GroupAdapterDelegate(
        val activity: Activity,
        private val itemClick: (item: GroupObject) -> Unit) : AdapterDelegate<List<Any>>()  {
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_group_layout, parent, false)
        return ViewHolder(view, itemClick)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is GroupObject
    }

    override fun onBindViewHolder(
            items: List<Any>,
            position: Int,
            holder: RecyclerView.ViewHolder,
            payloads: MutableList<Any>
    ) {
        val holderView = holder as ViewHolder
        val vh = items[position]
        holderView.binGroup(vh as GroupObject)

    }

    inner class ViewHolder(
            val view: View,
            private val itemClick: (item : GroupObject) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Child views are looked up once per holder and reused across binds.
         */
        private val rootLayout : ConstraintLayout = view.findViewById(R.id.itemRoomGroup)
        private val nameGroupView : TextView = view.findViewById(R.id.tvNameGroup)
        fun binGroup(group : GroupObject) {
            // Every styling property is set for both the chosen and the unchosen state, so a
            // recycled holder never keeps the previous group's look. Chosen rows get white bold
            // text on the rounded primary background; the others get greyish brown medium text on
            // a transparent background.
            nameGroupView.isSelected = group.isChooseState
            nameGroupView.text = group.name
            nameGroupView.setTextColor(activity.resources.getColor(if(group.isChooseState) R.color.white else R.color.greyish_brown))
            nameGroupView.typeface = ResourcesCompat.getFont(activity, if(group.isChooseState) R.font.montserrat_bold else R.font.montserrat_medium)
            rootLayout.background = if(group.isChooseState) activity.resources.getDrawable(R.drawable.bg_primary_radius_20dp) else activity.resources.getDrawable(R.color.transparent)
            // Stores the row's adapter position as of this bind in the model, so the object passed
            // to itemClick carries it; the value stays as of the last bind.
            group.position = adapterPosition
            // Set on each bind so the callback receives the group currently bound to this holder.
            itemView.setOnClickListener {
                itemClick.invoke(group)
            }
        }
    }
}
