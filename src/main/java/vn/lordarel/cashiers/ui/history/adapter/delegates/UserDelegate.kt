/*
 * Renders UserVendorSession entries as rows that show only the user's name, and leaves other item
 * types to other delegates. Tapping a row passes that user to the action callback.
 */
package vn.lordarel.cashiers.ui.history.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_user.view.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.UserVendorSession

/**
 * delegate for adapter user.
 *
 * @param activity [activity] calling it.
 * @param action [action] an action when the item is clicked.
 *
 */
class UserDelegate(val activity: Activity, val action: (user: UserVendorSession) -> Unit) :
    AdapterDelegate<List<Any?>>() {

    private val inflater: LayoutInflater = activity.layoutInflater

    /**
     * Only UserVendorSession items are claimed, which is what makes the cast in onBindViewHolder
     * hold.
     */
    override fun isForViewType(items: List<Any?>, position: Int): Boolean {
        return items[position] is UserVendorSession
    }

    /**
     * Payloads are ignored, so every bind sets the full row.
     */
    override fun onBindViewHolder(
        items: List<Any?>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) = (holder as ViewHolder).bin(items[position] as UserVendorSession)


    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_user, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bin(user: UserVendorSession) {
            view.tvUserName.text = user.name
            // The listener is set again on each bind, so a recycled view reports the user it
            // currently shows.
            view.setOnClickListener { action(user) }
        }
    }


}
