/*
 * Renders employee rows in a RecyclerView whose delegate adapter holds a mixed List<Any>. The
 * delegate claims the positions that hold an EmployeeResult and inflates item_employee for them.
 * Its holder fills the row's text and status views and sends taps to the callback given at
 * construction.
 */
package vn.lordarel.cashiers.ui.employee.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_employee.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.EmployeeResult

class EmployeeListAdapterDelegates(
    val activity: Activity,
    private val itemClick: (EmployeeResult) -> Unit
) : AdapterDelegate<List<Any>>() {
    /**
     * The inflater is taken from the activity once, when the delegate is created, and is reused
     * for every row.
     */
    private val mInflater: LayoutInflater = activity.layoutInflater
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false so the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        val view = mInflater.inflate(R.layout.item_employee, parent, false)
        return ViewHolder(view, itemClick)
    }

    /**
     * Only EmployeeResult positions are claimed, which is what lets onBindViewHolder cast the item
     * without a check.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is EmployeeResult
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as ViewHolder).binOrder((items[position] as EmployeeResult))
    }

    /**
     * The constructor's itemClick shadows the outer field of the same name, and itemView is the
     * same view passed here as view.
     */
    inner class ViewHolder(val view: View, private val itemClick: (EmployeeResult) -> Unit) :
        RecyclerView.ViewHolder(view) {

        fun binOrder(employeeResult: EmployeeResult) {
            view.tvUserNameEmployee.text = employeeResult.userName
            view.tvNameEmployee.text = employeeResult.name
            // Both branches set both labels because holders are reused, so a row shows exactly one
            // status: normal when active, locked otherwise.
            if (employeeResult.isActive) {
                view.tvStatusEmployeeLocked.visibility = View.GONE
                view.tvStatusEmployee.visibility = View.VISIBLE
            } else {
                view.tvStatusEmployeeLocked.visibility = View.VISIBLE
                view.tvStatusEmployee.visibility = View.GONE
            }
            view.tvAddressEmployee.text = employeeResult.address
            view.tvPhoneEmployee.text = employeeResult.phone

            // The listener is replaced on every bind, so a recycled holder reports the employee it
            // currently shows.
            itemView.setOnClickListener {
                itemClick(employeeResult)
            }
        }
    }


}
