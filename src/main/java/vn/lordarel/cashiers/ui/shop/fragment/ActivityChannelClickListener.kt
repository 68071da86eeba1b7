/*
 * Opens the channel picker preselected with the stored channel id, or 1 if unset; a non-null pick
 * updates the name label, icon and fragment channel.
 */
package vn.lordarel.cashiers.ui.shop.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import vn.lordarel.cashiers.R

/**
 * Shows the channel dialog; the channel icon is looked up in the activity.
 */
internal class ActivityChannelClickListener(private val fragment: PageShopFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mShopActivity.showDialogChannel(
            fragment.mServerEvents.jsonContent.channelId ?: 1
        ) {
            if (it != null) {
                fragment.requireView().findViewById<TextView>(R.id.tvChannel)?.let { it1 ->
                    it1.text = it.name
                }
                // Unlike the name label, the icon is looked up in the activity's views, not the
                // fragment's.
                fragment.mShopActivity.findViewById<ImageView>(R.id.imgChannel)?.let { it2 ->
                    it2.setImageResource(it.getIcon())
                }
                fragment.changeChannel(it.id)
            }
        }
    }
}
