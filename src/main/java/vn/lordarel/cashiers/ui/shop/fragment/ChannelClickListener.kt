/*
 * Opens the channel picker preselected with the stored channel id, defaulting to 1; a null result
 * changes nothing, otherwise the label, icon and fragment channel follow the pick.
 */
package vn.lordarel.cashiers.ui.shop.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import vn.lordarel.cashiers.R

/**
 * Shows the channel dialog and applies the chosen channel.
 */
internal class ChannelClickListener(private val fragment: PageShopFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mShopActivity.showDialogChannel(
            fragment.mServerEvents.jsonContent.channelId ?: 1
        ) {
            if (it != null) {
                fragment.requireView().findViewById<TextView>(R.id.tvChannel)?.let { it1 ->
                    it1.text = it.name
                }
                // requireView throws if the fragment's view is gone when the callback fires.
                fragment.requireView().findViewById<ImageView>(R.id.imgChannel)?.let { it2 ->
                    it2.setImageResource(it.getIcon())
                }
                fragment.changeChannel(it.id)
            }
        }
    }
}
