/*
 * Adapter delegate for a mixed list of items. isForViewType claims the positions that hold a
 * GroupReturnProduct, onCreateViewHolder inflates item_group_order, and bind fills in the date and
 * the count. The return label is read from resources on every bind and lowercased in the device's
 * default locale.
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
import vn.lordarel.cashiers.data.model.GroupReturnProduct
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat

/**
 * Renders the GroupReturnProduct header of a return date, with how many returns fall on it, in the shared
 * item_group_order layout.
 */
class GroupReturnProductDelegate(val activity: Activity) : AdapterDelegate<List<Any>>() {
    /**
     * Taken from the activity, so the inflated rows use its theme.
     */
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(mInflater.inflate(R.layout.item_group_order, parent, false))

    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is GroupReturnProduct

    /**
     * The casts hold because adapter delegates bind only the positions that this delegate claimed
     * in isForViewType.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as ViewHolder).bind(items[position] as GroupReturnProduct)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(group: GroupReturnProduct) {
            view.findViewById<TextView>(R.id.tvTimeView).text = group.date.convertToStringDateFormat()
            // Lowercased because the label follows the count in the middle of the text.
            val label = activity.getString(R.string.tra_hang).lowercase(Locale.getDefault())
            // Counts under 10 get a leading zero, as in the other group headers: "07 <label>".
            view.findViewById<TextView>(R.id.tvCountOrdersView).text =
                "${if (group.count < 10) "0" else ""}${group.count} $label"
        }
    }
}
