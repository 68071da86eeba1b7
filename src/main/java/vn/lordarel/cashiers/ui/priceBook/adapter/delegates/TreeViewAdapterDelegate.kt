/*
 * Shows each TreeView in a mixed item list as a row with a striped background, tidied name text
 * and a check image, and passes row taps to a callback. The delegate claims only positions that
 * hold a TreeView, inflates item_tree_view and binds through its inner ViewHolder. That holder
 * casts the activity to PriceBookActivity to get its light typeface.
 */
package vn.lordarel.cashiers.ui.priceBook.adapter.delegates

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.priceBook.PriceBookActivity

class TreeViewAdapterDelegate(val activity: Activity, val listener: ((model: TreeView) -> Unit))
    : AdapterDelegate<List<Any>>() {
    private val mInflater: LayoutInflater = activity.layoutInflater
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_tree_view, parent, false), listener)
    }

    /**
     * Any other item type, such as the load-more row, is left for the other registered delegates.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is TreeView
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val viewHolder = holder as ViewHolder
        val item: TreeView = items[position] as TreeView
        viewHolder.binTreeView(item)
    }

    /**
     * Declared inner so it can use the delegate's activity for the typeface and colour resources.
     */
    inner class ViewHolder(itemVew: View, val listener: ((model: TreeView) -> Unit)) : RecyclerView.ViewHolder(itemVew) {
        val layoutRoot: ConstraintLayout = itemVew.findViewById(R.id.layoutRoot)
        val name: TextView = itemVew.findViewById(R.id.tvNameGroup)
        val image: ImageView = itemVew.findViewById(R.id.imageChoose)

        init {
            name.isSelected = true
            name.typeface = (activity as PriceBookActivity).typefaceLight
        }

        fun binTreeView(treeView: TreeView) {
            // Odd positions get the stripe colour and even ones white; for example, position 3 is
            // striped and position 4 is white.
            if (adapterPosition % 2 != 0) {
                layoutRoot.setBackgroundResource(R.color.colorItemListSpace1)
            } else {
                layoutRoot.setBackgroundColor(Color.WHITE)
            }
            // For example, "  FRUIT juice " becomes "Fruit juice".
            name.text = treeView.text.trim().toLowerCase().capitalize()
            if (treeView.isChooseState) {
                name.setTextColor(activity.resources.getColor(R.color.colorStateTextChoose))
                image.visibility = View.VISIBLE
            } else {
                name.setTextColor(activity.resources.getColor(R.color.colorStateTextNotChoose))
                image.visibility = View.GONE
            }
            // The listener is set again on every bind, so a recycled row reports the item it
            // currently shows.
            itemView.setOnClickListener {
                listener(treeView)
            }
        }
    }
}
