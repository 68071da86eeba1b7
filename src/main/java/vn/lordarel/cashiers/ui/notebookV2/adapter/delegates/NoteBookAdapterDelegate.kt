/*
 * Renders each NoteBookResult in a mixed list as a tappable row: isForViewType claims the
 * position, onCreateViewHolder inflates the row, and onBindViewHolder passes the item to the
 * holder's bin. Tapping the row calls seeDetail and tapping the image calls addToListOrder, both
 * with the holder's position and the item.
 */
package vn.lordarel.cashiers.ui.notebookV2.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.NoteBookResult

internal class NoteBookAdapterDelegate(
    val activity: Activity,
    val seeDetail: (position: Int, result: NoteBookResult) -> Unit,
    val addToListOrder: (position: Int, result: NoteBookResult) -> Unit
) : AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(mInflater.inflate(R.layout.item_note_book, parent, false))

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is NoteBookResult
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
        viewHolder.bin(noteBook = item as NoteBookResult)
    }

    inner class ViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val layoutRoot: ConstraintLayout
        val nameView: TextView
        val imageView: ImageView
        val descriptionView: TextView

        init {
            layoutRoot = itemView.findViewById(R.id.layoutRoot)
            nameView = itemView.findViewById(R.id.tvNameGroup)
            imageView = itemView.findViewById(R.id.imageAdd)
            descriptionView = itemView.findViewById(R.id.tvDescription)

            nameView.isSelected = true
            descriptionView.isSelected = true
        }

        fun bin(noteBook: NoteBookResult) {
            // adapterPosition is read when the tap happens, so a moved row reports its current
            // index; both listeners are replaced on every bind so a recycled holder fires for its
            // new item.
            layoutRoot.setOnClickListener { seeDetail(adapterPosition, noteBook) }
            imageView.setOnClickListener { addToListOrder.invoke(adapterPosition, noteBook) }
            nameView.text = noteBook.nameDisplay
            // Hidden when the description is null or empty; for null the text also falls back to
            // an empty string.
            descriptionView.visibility =
                if (noteBook.description.isNullOrEmpty()) View.GONE else View.VISIBLE
            descriptionView.text = noteBook.description ?: ""
        }

    }
}
