/*
 * Renders each NoteBookResultFollowId in a mixed list as a read-only line showing product name,
 * price times quantity, unit and total. isForViewType claims the position, onCreateViewHolder
 * inflates the detail row, and onBindViewHolder passes the item to the holder's bin; no click
 * listeners are set.
 */
package vn.lordarel.cashiers.ui.notebookV2.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.NoteBookResultFollowId

internal class NoteBookDetailAdapterDelegate(val activity: Activity
)   : AdapterDelegate<List<Any>>() {
    private val mInflater: LayoutInflater = activity.layoutInflater

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(mInflater.inflate(R.layout.item_note_book_detail, parent, false))

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is NoteBookResultFollowId
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Both casts hold since this delegate built the holder and isForViewType matched the item
        // at this position.
        val viewHolder = holder as ViewHolder
        val item = items[position]
        viewHolder.bin(noteBookResultFollowId = item as NoteBookResultFollowId)
    }

    inner class ViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val layoutRoot: LinearLayout
        val nameView: TextView
        val priceAndCountView: TextView
        /**
         * Nullable, so a row layout without sumPriceView still binds; the total is then skipped.
         */
        val sumPriceView: TextView?
        val unitView: TextView

        init {
            layoutRoot = itemView.findViewById(R.id.layoutRoot)
            nameView = itemView.findViewById(R.id.productNameView)
            priceAndCountView = itemView.findViewById(R.id.priceAndCountView)
            sumPriceView = itemView.findViewById(R.id.sumPriceView)
            unitView = itemView.findViewById(R.id.unitView)

            nameView.isSelected = true
            priceAndCountView.isSelected = true
        }

        fun bin(noteBookResultFollowId: NoteBookResultFollowId) {
            nameView.text = noteBookResultFollowId.product.nameDisplay
            // Joins the two display strings around " x ", so a price of "10" and a quantity of "3"
            // show "10 x 3".
            priceAndCountView.text = "${noteBookResultFollowId.priceDisplay} x ${noteBookResultFollowId.quantityDisplay}"
            // The unit view is hidden when the unit is null or empty, though its text is still
            // assigned on the next line.
            unitView.visibility = if (noteBookResultFollowId.product.unit.isNullOrEmpty()) View.GONE else View.VISIBLE
            unitView.text = noteBookResultFollowId.product.unit
            sumPriceView?.text = noteBookResultFollowId.totalDisplay
        }

    }


}
