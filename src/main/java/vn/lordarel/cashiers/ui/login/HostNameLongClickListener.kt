/*
 * On long press, opens the host choice dialog, stores the picked suffix as the last host name
 * (true gives the first listed, false the second) and shows it in tvLastHostName.
 */
package vn.lordarel.cashiers.ui.login

import android.view.View
import android.widget.TextView

import vn.lordarel.cashiers.R

internal class HostNameLongClickListener(private val activity: LoginActivity) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        activity.showChooseLastHostName {
            activity.preferencesHelper.putLastHostName(if (it) ".cloud-one.example" else ".cloud-two.example")
            activity.findViewById<TextView>(R.id.tvLastHostName).text = activity.preferencesHelper.getLastHostName()
        }
        return true
    }
}
