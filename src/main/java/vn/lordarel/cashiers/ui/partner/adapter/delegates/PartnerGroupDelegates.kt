/*
 * Shows each PartnerGroup as a checkbox labelled with the group name and ticked from isCheck. A
 * toggle reports the row's adapter position and new state through action; the group object is not
 * changed here.
 */
package vn.lordarel.cashiers.ui.partner.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PartnerGroup

class PartnerGroupDelegates(val activity: Activity, val action: (position: Int, check: Boolean) -> Unit) : AdapterDelegate<List<*>>() {
    private val layoutInflater: LayoutInflater = activity.layoutInflater

    /**
     * Only PartnerGroup items are claimed, so the cast in onBindViewHolder matches.
     */
    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is PartnerGroup
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_custom_check_box, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(items: List<*>, postion: Int, holder: RecyclerView.ViewHolder, payload: List<Any>) {
        (holder as ViewHolder).binData(items[postion] as PartnerGroup)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {


        fun binData(group: PartnerGroup) {
            view.findViewById<CheckBox>(R.id.checkBox).text = group.name
            view.findViewById<CheckBox>(R.id.checkBox).isChecked = group.isCheck
            // Each bind attaches a new listener, which passes adapterPosition as read at toggle
            // time together with the new checked state.
            view.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { buttonView, isChecked
                ->
                run {
                    action(adapterPosition, isChecked)
                }
            }
        }
    }
}
