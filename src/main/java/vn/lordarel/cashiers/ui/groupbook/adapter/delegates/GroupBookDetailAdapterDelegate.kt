/*
 * Draws one InventoryDetailGet row: its name, its code, and its on-hand stock followed by the
 * unit. Rows only display data and respond to no taps.
 */
package vn.lordarel.cashiers.ui.groupbook.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.InventoryDetailGet
import vn.lordarel.cashiers.util.extension.numberFormat

/** One product of the chosen category, with its code and stock on hand. */
class GroupBookDetailAdapterDelegate(activity: Activity) : AdapterDelegate<List<Any>>() {

    /**
     * The inflater is taken once from the activity and reused for every row.
     */
    private val mInflater: LayoutInflater = activity.layoutInflater

    /**
     * This delegate claims only the InventoryDetailGet items of the mixed list.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is InventoryDetailGet

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(mInflater.inflate(R.layout.item_group_book_detail, parent, false))

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as ViewHolder).bind(items[position] as InventoryDetailGet)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: InventoryDetailGet) {
            view.findViewById<TextView>(R.id.tvName).text = item.name
            view.findViewById<TextView>(R.id.tvCode).text = item.code
            // The formatted onHand and the unit are joined by one space; for example, onHand 12.0
            // with unit kg shows numberFormat's text for 12.0, a space, then kg.
            view.findViewById<TextView>(R.id.tvOnHand).text = "${item.onHand.numberFormat()} ${item.unit}"
        }
    }
}
