/*
 * Shows TreeView entries as selectable rows in a RecyclerView whose adapter is built from
 * delegates over a mixed List<Any>. The delegate claims only positions that hold a TreeView,
 * inflates item_pricebooklist for new rows, and hands binding to its ViewHolder. The holder styles
 * each row by its isChoosing flag and reports taps through the itemClick callback passed to the
 * constructor.
 */
package vn.lordarel.cashiers.ui.pricebookV2.adapter.delegates

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_pricebooklist.view.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.TreeView

class PriceBookListAdapterDelegates(
    val activity: Activity,
    private val itemClick: (TreeView) -> Unit,
) :
    AdapterDelegate<List<Any>>() {
    /**
     * Created once per delegate and reused for every row that onCreateViewHolder inflates.
     */
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_pricebooklist, parent, false)
        return ViewHolder(view, itemClick)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // The delegate manager picks a delegate per position by asking this, so the TreeView casts
        // in onBindViewHolder only ever see TreeView items.
        return items[position] is TreeView
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    ) {
        // The payloads argument is ignored, so every partial update rebinds the whole row.
        holder as ViewHolder
        val item = items[position]

        holder.binOrder(item as TreeView)
    }

    inner class ViewHolder(val view: View, private val itemClick: (TreeView) -> Unit) :
        RecyclerView.ViewHolder(view) {

        init {
            // Set once per holder, not per bind; a TextView runs a marquee only while it is
            // selected.
            view.tvNamePriceBook.isSelected = true
        }

        @SuppressLint("ResourceAsColor")
        fun binOrder(treeView: TreeView) {
            // Both fonts are loaded on every bind because a recycled row may switch between the
            // chosen and the normal style.
            val fontTypefaceBold = ResourcesCompat.getFont(activity,R.font.montserrat_bold)
            val fontTypefaceRegular = ResourcesCompat.getFont(activity,R.font.montserrat_medium)

            view.tvNamePriceBook.text = treeView.text
            // Each branch sets background, text color and typeface, so a recycled holder never
            // keeps the look of the row it showed before.
            if (treeView.isChoosing) {
                view.layoutItemPriceList.setBackgroundResource(R.drawable.bg_btn_blue_stroke)
                view.tvNamePriceBook.setTextColor(activity.resources.getColor(R.color.dark_sky_blue))
                view.tvNamePriceBook.typeface = fontTypefaceBold
            } else {
                view.layoutItemPriceList.setBackgroundResource(R.color.white)
                view.tvNamePriceBook.setTextColor(activity.resources.getColor(R.color.greyish_brown))
                view.tvNamePriceBook.typeface = fontTypefaceRegular

            }
            // The listener is replaced on each bind so a tap reports the item bound now, not the
            // one the holder first showed.
            itemView.setOnClickListener {
                itemClick(treeView)
            }

        }
    }

}
