/*
 * Renders the GroupObject elements of a mixed RecyclerView list as fixed-width group chips and
 * passes taps to itemClick. The inner ViewHolder restyles the name and background from
 * isChooseState on every bind. The chip width is read from the host when the delegate is built, so
 * the activity must be a BaseActivity or construction throws a ClassCastException.
 */
package vn.lordarel.cashiers.ui.extra.adapter.delegates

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
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class GroupExtraDelegate(val activity: Activity, val itemClick: (GroupObject) -> Unit) :
    AdapterDelegate<List<*>>() {
    private val mInflater: LayoutInflater = activity.layoutInflater
    /**
     * Resolved once per delegate: getWidthItemProduct supplies a dimension resource id, converted
     * here to pixels and reused by every holder.
     */
    private val mWidthItem : Int = activity.resources.getDimensionPixelSize((activity as BaseActivity).getWidthItemProduct())
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view: View = mInflater.inflate(R.layout.item_group_extra, parent, false)
        return ViewHolder(view)
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        // Elements of other types fall to whichever delegate claims them, and onBindViewHolder
        // relies on this check for its cast.
        return items[position] is GroupObject
    }

    override fun onBindViewHolder(
        items: List<*>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payload: List<Any>
    ) {
        val groupObject = items[position] as GroupObject
        (holder as ViewHolder).bin(groupObject)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        val rootLayout: ConstraintLayout = view.findViewById(R.id.itemExtraGroup)
        val tvName: TextView = view.findViewById(R.id.tvNameGroup)

        init {
            // Set once per inflated view, not per bind, so recycled chips keep the width given at
            // creation.
            rootLayout.layoutParams.width = mWidthItem
            tvName.isSelected = true
        }

        fun bin(groupObject: GroupObject) {
            tvName.text = groupObject.name
            val font = ResourcesCompat.getFont(
                activity,
                if (groupObject.isChooseState) R.font.montserrat_bold else R.font.montserrat_medium
            )
            tvName.typeface = font
            (activity as BaseActivity).handlerMultiUIwh960({
                rootLayout.background = activity.resources.getDrawable(
                    if (groupObject.isChooseState) R.drawable.bg_btn_white_no_radius else R.drawable.bg_grey_radius_10dp
                )
            }, {
                tvName.setTextColor(
                    activity.resources.getColor(
                        if (groupObject.isChooseState) R.color.white else R.color.greyish_brown
                    )
                )
                rootLayout.background = activity.resources.getDrawable(
                    if (groupObject.isChooseState) R.drawable.bg_primary_radius_20dp else R.color.transparent
                )
            })
            // Replaced on every bind so a recycled view reports the item now shown rather than an
            // earlier one.
            itemView.setOnClickListener {
                itemClick(groupObject)
            }
        }
    }
}
