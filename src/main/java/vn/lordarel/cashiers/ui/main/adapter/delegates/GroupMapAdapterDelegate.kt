/*
 * Renders GroupObject items as selectable tabs in a RecyclerView. The caller supplies the click
 * callback, and every bind attaches it to the row with the bound group. The group's isChooseState
 * sets every part of the look together. A chosen tab gets white bold text on a rounded primary
 * background. An unchosen tab gets greyish medium text on a transparent background.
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

class GroupMapAdapterDelegate(val activity: Activity, private val itemClick: (GroupObject) -> Unit) :
    AdapterDelegate<List<*>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_group_map_layout, parent, false), itemClick)
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is GroupObject
    }

    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val itemData: GroupObject = items[position] as GroupObject
        (holder as ViewHolder).binGroup(itemData)
    }

    /**
     * This is an inner class so that binGroup can reach the delegate's activity for colours, fonts
     * and drawables.
     */
    inner class ViewHolder(val view: View, val itemClick: (GroupObject) -> Unit) : RecyclerView.ViewHolder(view) {

        private val rootLayout = view.findViewById<ConstraintLayout>(R.id.itemRoomGroup)
        private val nameGroupView = view.findViewById<TextView>(R.id.tvNameGroup)

        fun binGroup(group: GroupObject) {
            // Unlike the tile delegate, which keeps its name selected permanently, this mirrors
            // the chosen state onto the view's selected flag on every bind.
            nameGroupView.isSelected = group.isChooseState
            nameGroupView.text = group.name
            nameGroupView.setTextColor(activity.resources.getColor(if (group.isChooseState) R.color.white else R.color.greyish_brown))
            // ResourcesCompat is used to load the font resource and swap the typeface on each
            // bind, so a recycled holder takes on the current state's weight.
            nameGroupView.typeface = ResourcesCompat.getFont(activity, if (group.isChooseState) R.font.montserrat_bold else R.font.montserrat_medium)
            rootLayout.background = if (group.isChooseState) activity.resources.getDrawable(R.drawable.bg_primary_radius_20dp) else activity.resources.getDrawable(R.color.transparent)
            // The adapter position is written back onto the model at bind time. It stays correct
            // only until items shift without being rebound.
            group.position = adapterPosition
            // The listener is re-created on each bind, so it captures the group currently shown
            // rather than one from an earlier binding.
            itemView.setOnClickListener { itemClick.invoke(group) }
        }

    }
}
