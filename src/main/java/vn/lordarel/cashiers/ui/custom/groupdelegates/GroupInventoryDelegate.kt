/*
 * Renders GroupInventory entries in a RecyclerView whose adapter holds a mixed List<Any> and hands
 * each position to a matching delegate. The adapter asks isForViewType first, and only positions
 * holding a GroupInventory reach onCreateViewHolder and onBindViewHolder, which is why the casts
 * there hold. Each row uses item_group_order and shows the formatted date and a zero-padded count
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
import vn.lordarel.cashiers.data.model.GroupInventory
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat

class GroupInventoryDelegate (val activity: Activity) : AdapterDelegate<List<Any>>(){
    /**
     * The inflater is taken once from the activity and reused for every row this delegate creates.
     */
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params from the XML apply.
        val root = mInflater.inflate(R.layout.item_group_order, parent, false)
        return ViewHolder(root)
    }

    override fun isForViewType( items: List<Any>, position: Int): Boolean {
        return items[position] is GroupInventory
    }

    override fun onBindViewHolder( items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val vh =  holder as ViewHolder
        val item = items[position]
        vh.binOrder(item as GroupInventory)
    }
    inner class ViewHolder(val view: View): RecyclerView.ViewHolder(view){
        /**
         * This runs once per holder rather than on each bind, so a recycled row keeps the selected
         * state.
         */
        init {
            view.findViewById<TextView>(R.id.tvTimeView).isSelected = true
            view.findViewById<TextView>(R.id.tvCountOrdersView).isSelected = true
        }
        fun binOrder(paymentData: GroupInventory){
            view.findViewById<TextView>(R.id.tvTimeView).text = paymentData.date.convertToStringDateFormat()
            var  hd = activity.resources.getString(R.string.phieu_kiem_ke).lowercase(Locale.getDefault())
            // Counts below 10 get a leading zero: a count of 7 gives "07 " plus the label, and a
            // count of 12 gives "12 " plus the label.
            val countText = "${if(paymentData.count < 10) "0" else ""}${paymentData.count} $hd"
            view.findViewById<TextView>(R.id.tvCountOrdersView).text = countText
        }
    }
}
