/*
 * Renders GroupMember items as checkbox rows whose label and checked state come from the item.
 * Each user toggle is reported to action with the holder's position at that moment.
 */
package vn.lordarel.cashiers.ui.supplier.adapter.delegates

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_custom_check_box.view.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.GroupMember

class SupplierGroupDelegates(val activity: Activity, val action: (position: Int, isChecked: Boolean) -> Unit) :
    AdapterDelegate<List<*>>() {
    private val layoutInflater = activity.layoutInflater

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_custom_check_box, parent, false)
        return ViewHolder(view)
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is GroupMember
    }

    override fun onBindViewHolder(
        @NonNull items: List<*>,
        postion: Int,
        @NonNull holder: RecyclerView.ViewHolder,
        @NonNull payload: MutableList<Any>
    ) {
        // The cast relies on isForViewType having matched a GroupMember at this position.
        val group = items[postion] as GroupMember
        (holder as ViewHolder).binData(group)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun binData(group: GroupMember){
            view.checkBox.text = group.text
            view.checkBox.setOnCheckedChangeListener(null)
            view.checkBox.isChecked = group.isCheck
            // A recycled holder's old listener is cleared before isChecked is set above, so that
            // assignment does not fire action for the earlier row.
            view.checkBox.setOnCheckedChangeListener { _, isChecked ->
                action(adapterPosition, isChecked)
            }
        }
    }
}
