/*
 * Renders GroupOrder entries in the mixed-list RecyclerView and inflates the shared
 * item_group_order layout. Positions holding a GroupOrder pass isForViewType and are bound by
 * binOrder. binOrder shows the date with its day of the week, then the order count followed by the
 * hoa_don string.
 */
package vn.lordarel.cashiers.ui.custom.groupdelegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.GroupOrder
import vn.lordarel.cashiers.util.extension.convertToStringWithDayInWeek
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

class GroupOrdersDelegate (val activity: Activity) : AdapterDelegate<List<Any>>(){
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        val root = mInflater.inflate(R.layout.item_group_order, parent, false)
        return ViewHolder(root)
    }

    override fun isForViewType( items: List<Any>, position: Int): Boolean {
        return items[position] is GroupOrder
    }

    override fun onBindViewHolder( items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val vh =  holder as ViewHolder
        val item = items[position]
        vh.binOrder(item as GroupOrder)
    }
    inner class ViewHolder(val view: View): RecyclerView.ViewHolder(view){
        /**
         * Both text views are marked selected once per holder, so the state stays in place across
         * rebinds.
         */
        init {
            view.findViewById<TextView>(R.id.tvTimeView).isSelected = true
            view.findViewById<TextView>(R.id.tvCountOrdersView).isSelected = true
        }
        fun binOrder(paymentData: GroupOrder){
            view.findViewById<TextView>(R.id.tvTimeView).text = paymentData.date.convertToStringWithDayInWeek()
            // The padding check reads the raw count while formatPriceTimeDescription formats it: a
            // count of 5 gets a "0" before the formatted 5, and 15 gets no prefix. Unlike the
            // inventory row, the label is used as stored, without lowercasing.
            val count = "${if(paymentData.count < 10) "0" else ""}${formatPriceTimeDescription(paymentData.count)} ${activity.resources.getString(R.string.hoa_don)}"
            view.findViewById<TextView>(R.id.tvCountOrdersView).text = count
        }
    }
}
