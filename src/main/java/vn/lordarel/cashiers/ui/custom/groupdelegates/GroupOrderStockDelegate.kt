/*
 * Renders GroupOrderStock entries in the same mixed-list RecyclerView setup and reuses the
 * item_group_order row layout. isForViewType claims the positions holding a GroupOrderStock, so
 * the cast in onBindViewHolder holds. binData then writes the formatted date and the count
 * followed by a lowercased label.
 */
package vn.lordarel.cashiers.ui.custom.groupdelegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import java.util.Locale

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.GroupOrderStock
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat

class GroupOrderStockDelegate (val activity: Activity) : AdapterDelegate<List<Any>>(){
    /**
     * The inflater is read once from the activity when the delegate is built and is used for every
     * row it inflates.
     */
    val mInflater: LayoutInflater = activity.layoutInflater

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is GroupOrderStock
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val root = mInflater.inflate(R.layout.item_group_order, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payload: List<Any>) {
        val vh =  holder as ViewHolder
        val item = items[position]
        vh.binData(item as GroupOrderStock)
    }
    /**
     * Unlike the inventory and order holders, this holder marks neither text view as selected.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view){
        fun binData(group: GroupOrderStock) {
            view.findViewById<TextView>(R.id.tvTimeView).text = group.date.convertToStringDateFormat()
            var  hd = activity.getString(R.string.ma_nhap_hang).lowercase(Locale.getDefault())
            // There is no zero padding here: a count of 7 shows as "7 " plus the label, where the
            // inventory row would show "07".
            val countText = "${group.count} $hd"
            view.findViewById<TextView>(R.id.tvCountOrdersView).text = countText
        }
    }
}
