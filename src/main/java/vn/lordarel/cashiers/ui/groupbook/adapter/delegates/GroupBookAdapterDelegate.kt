/*
 * Draws one Categorie row of the group book and forwards taps to two callbacks from the owner. A
 * tap on the row goes to seeDetail, and the add button goes to addToListOrder. Each callback
 * receives the row's adapter position and the category.
 */
package vn.lordarel.cashiers.ui.groupbook.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Categorie

/**
 * One category of the group book: a tap on the row shows its products, the add button takes the
 * whole category into the stock document.
 */
class GroupBookAdapterDelegate(
    activity: Activity,
    private val seeDetail: (Int, Categorie) -> Unit,
    private val addToListOrder: (Int, Categorie) -> Unit
) : AdapterDelegate<List<Any>>() {

    /**
     * The inflater is taken once from the activity and reused for every row.
     */
    private val mInflater: LayoutInflater = activity.layoutInflater

    /**
     * This delegate claims only the Categorie items of the mixed list.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is Categorie

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(mInflater.inflate(R.layout.item_group_book, parent, false))

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as ViewHolder).bind(items[position] as Categorie)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(categorie: Categorie) {
            view.findViewById<TextView>(R.id.tvName).text = categorie.name
            // adapterPosition is read when the tap happens, not at bind time, so it reflects moves
            // since then. It is RecyclerView.NO_POSITION (-1) if the row has been removed.
            view.setOnClickListener { seeDetail(adapterPosition, categorie) }
            view.findViewById<ImageButton>(R.id.btnAdd).setOnClickListener { addToListOrder(adapterPosition, categorie) }
        }
    }
}
