/*
 * Renders one permission group per RecyclerView row: a header with a group icon, and one checkbox
 * row for each Item in the group. Checkbox changes write straight into Item.checked, then
 * changeCheckAuthorityItem recomputes the group's tri-state icon and isAllPermission. Tapping the
 * group icon checks or unchecks every child checkbox, which fires those same listeners. Only
 * positions holding an AuthorityItem are claimed by this delegate.
 */
package vn.lordarel.cashiers.ui.employee.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_authority.view.*
import kotlinx.android.synthetic.main.item_partial_report.view.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.AuthorityItem
import vn.lordarel.cashiers.data.model.Item

class AuthoriryAdapterDelegates(val activity: Activity, private val checkAuthority: (pos: Int, check: Boolean, authorityItem: AuthorityItem) -> Unit) : AdapterDelegate<List<Any>>() {
    private val mInflater: LayoutInflater = activity.layoutInflater


    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_authority, parent, false)
        return ViewHolder(view, checkAuthority)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is AuthorityItem
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // The cast holds because onCreateViewHolder always returns this ViewHolder and
        // isForViewType admits only AuthorityItem positions.
        val viewHolder = holder as ViewHolder
        viewHolder.bin(items[position] as AuthorityItem)
    }

    inner class ViewHolder(val view: View, val checkAuthority: (pos: Int, check: Boolean, authorityItem: AuthorityItem) -> Unit) : RecyclerView.ViewHolder(view) {

        init {
            view.imgAuthority.isSelected = false
        }

        fun bin(authorityItem: AuthorityItem) {
            view.tvAuthorityItem.text = authorityItem.getName(activity)
            // Holders are recycled, so child rows left from a previously bound group are removed
            // before this group's rows are added.
            view.layoutBody.removeAllViews()
            // Sets the group icon from the current checked states before any checkbox listener
            // exists.
            changeCheckAuthorityItem(authorityItem.items, authorityItem)
            authorityItem.items.forEach { item ->
                val childView = mInflater.inflate(R.layout.item_partial_report, null)
                // Groups whose id is "Report" take labels from getNameReport; all others use
                // getNameItemPermission.
                childView.tvReportList.text = if (authorityItem.id == "Report" ) { item.getNameReport(activity) } else { item.getNameItemPermission(activity) }
                childView.cbReportList.isChecked = item.checked
                // The listener is attached after isChecked is set, so the initial value does not
                // run it or recompute the icon.
                childView.cbReportList.setOnCheckedChangeListener { buttonView, isChecked ->
                    item.checked = isChecked
                    changeCheckAuthorityItem(authorityItem.items, authorityItem)
                }
                view.layoutBody.addView(childView)
            }
            view.imgAuthority.setOnClickListener {
                // In the partial state isAllPermission is false, so a tap checks every item rather
                // than clearing them.
                if (!authorityItem.isAllPermission) {
                    authorityItem.isAllPermission = true
                    view.imgAuthority.setImageResource(R.drawable.ic_group_tick_green_24dp)
                    for (i in 0 until view.layoutBody.childCount) {
                        // Each change of isChecked runs that checkbox's listener, which updates
                        // item.checked and recomputes the icon. A checkbox already in the target
                        // state does not fire.
                        view.layoutBody.getChildAt(i).findViewById<CheckBox>(R.id.cbReportList)
                                .isChecked = true
                    }
                } else {
                    authorityItem.isAllPermission = false
                    view.imgAuthority.setImageResource(R.drawable.bg_very_gray_border_green_radius_8dp)
                    for (i in 0 until view.layoutBody.childCount) {
                        view.layoutBody.getChildAt(i).findViewById<CheckBox>(R.id.cbReportList)
                                .isChecked = false
                    }
                }
            }
        }


        /**
         * Derives the tri-state from listItem. For [true, false], isCheck ends false and
         * isCheckedOne true, giving 1 (partial); [true, true] gives 2 and [false, false] gives 0.
         * An empty list leaves isCheck true and isCheckedOne false, which also falls through to 1.
         */
        fun changeCheckAuthorityItem(listItem: List<Item>, authorityItem: AuthorityItem){
            var isCheck = true
            var isCheckedOne = false
            listItem.forEach {
                if (it.checked){
                    isCheckedOne = true
                }else {
                    isCheck = false
                }
            }
            // 0: none checked, 1: partly checked, 2: all checked
            val checkAll = if (!isCheck && !isCheckedOne){ 0 } else if (isCheck && isCheckedOne){ 2 } else { 1 }
            when(checkAll){
                0 -> {
                    authorityItem.isAllPermission  = false
                    view.imgAuthority.setImageResource(R.drawable.bg_very_gray_border_green_radius_8dp)
                }
                1 -> {
                    authorityItem.isAllPermission = false
                    view.imgAuthority.setImageResource(R.drawable.ic_group_tick_middle_24dp)
                }
                2 -> {
                    authorityItem.isAllPermission = true
                    view.imgAuthority.setImageResource(R.drawable.ic_group_tick_green_24dp)
                }
            }
        }
    }
}
