/*
 * Renders category tiles for a RecyclerView that shows a mixed list of items. The delegate claims
 * positions holding a GroupObject. onCreateViewHolder inflates a tile and hands the click callback
 * to the holder. onBindViewHolder passes the item to binGroup, which records the item's adapter
 * position on the model, shows either a grid icon or a product-count badge, re-anchors the name
 * beside whichever one is visible, and colours every part by isChooseState. The tile width is read
 * once from the host activity and applied to each holder as it is created.
 */
package vn.lordarel.cashiers.ui.main.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.GroupObject
import vn.lordarel.cashiers.util.extension.createDrawable
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.util.extension.convertDpToPixel

class GroupAdapterDelegateV2(val activity: Activity, private val preferencesHelper: PreferencesHelper, private val itemClick: (Categorie) -> Unit) :
    AdapterDelegate<List<*>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater
    /**
     * The activity must be a BaseActivity, or this cast throws during construction.
     * widthItemProduct is taken as a dimension resource id, converted to pixels once, and shared
     * by every holder.
     */
    private val mWidthItem = activity.resources.getDimensionPixelSize((activity as BaseActivity).widthItemProduct)

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_group_layout_v2, parent, false), itemClick)
    }

    /**
     * Returning false leaves the position to another delegate registered with the same adapter.
     */
    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is GroupObject
    }

    /**
     * The payloads are ignored, so every bind, even a partial one, rebuilds the whole tile.
     */
    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val itemData = items[position]
        (holder as ViewHolder).binGroup(itemData as Categorie)
    }

    /**
     * This is an inner class so it can read mWidthItem, activity and preferencesHelper from the
     * delegate.
     */
    inner class ViewHolder(val view: View, val itemClick: (Categorie) -> Unit) : RecyclerView.ViewHolder(view) {

        private val rootLayout = view.findViewById<ConstraintLayout>(R.id.itemRoomGroup)
        private val nameGroupView = view.findViewById<TextView>(R.id.tvNameGroup)

        init {
            // The width is set only once per holder, when it is created. Recycled holders keep it,
            // so binGroup never sets it again.
            rootLayout.layoutParams.width = mWidthItem
            nameGroupView.isSelected = true
        }

        fun binGroup(group: Categorie) {
            // The position is captured at bind time. It goes stale if items move without being
            // rebound.
            group.position = adapterPosition
            // The "all" group shows a grid icon instead of the product count; the name is anchored after whichever is visible
            if (!preferencesHelper.categoriesVertical && group.id == 0) {
                view.findViewById<ImageView>(R.id.imvGroupAll).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.countProduct).visibility = View.GONE
                // The white icon goes on a selected tile, whose background is tertiaryColor (set
                // further down). The black icon goes on an unselected tile with a white
                // background.
                view.findViewById<ImageView>(R.id.imvGroupAll).background = activity.resources.getDrawable(if (group.isChooseState) R.drawable.ic_grid_white_40dp else R.drawable.ic_grid_black_40dp)
                // The current constraints are cloned, and the old START anchor is cleared before
                // the new one is connected. Without the clear, a recycled holder coming from the
                // other branch would keep its previous anchor.
                val set = ConstraintSet()
                set.clone(rootLayout)
                set.clear(com.vnpt.posio365.R.id.tvNameGroup, ConstraintSet.START)
                set.connect(com.vnpt.posio365.R.id.tvNameGroup, ConstraintSet.START, com.vnpt.posio365.R.id.imvGroupAll, ConstraintSet.END, convertDpToPixel(16, activity.resources))
                set.applyTo(rootLayout)
            } else {
                // Both visibilities are set explicitly in each branch, because a recycled holder
                // may have been bound to the other kind of group.
                view.findViewById<ImageView>(R.id.imvGroupAll).visibility = View.GONE
                view.findViewById<TextView>(R.id.countProduct).visibility = View.VISIBLE
                val set = ConstraintSet()
                set.clone(rootLayout)
                set.clear(com.vnpt.posio365.R.id.tvNameGroup, ConstraintSet.START)
                set.connect(com.vnpt.posio365.R.id.tvNameGroup, ConstraintSet.START, com.vnpt.posio365.R.id.countProduct, ConstraintSet.END, convertDpToPixel(16, activity.resources))
                set.applyTo(rootLayout)
            }
            nameGroupView.text = group.name
            nameGroupView.setTextColor(activity.resources.getColor(if (group.isChooseState) R.color.lightPrimaryText else R.color.greyish_brown))
            // The badge colours invert with the selection. A selected tile shows tertiary text on
            // a white oval with a tertiary border, and an unselected tile shows white text on a
            // grey oval.
            view.findViewById<TextView>(R.id.countProduct).setTextColor(activity.resources.getColor(if (group.isChooseState) R.color.tertiaryColor else R.color.white))
            view.findViewById<TextView>(R.id.countProduct).background = createDrawable(activity, if (group.isChooseState) R.drawable.bg_btn_white_border_tertiary_oval else R.drawable.bg_gray_oval)
            // The raw countProduct is passed through numberFormat before display.
            view.findViewById<TextView>(R.id.countProduct).text = numberFormat(group.countProduct)
            rootLayout.background = if (group.isChooseState) activity.resources.getDrawable(R.color.tertiaryColor) else activity.resources.getDrawable(R.color.white)
            // The listener is replaced on every bind, so a click always reports the group most
            // recently bound to this holder.
            itemView.setOnClickListener { itemClick.invoke(group) }
        }
    }
}
