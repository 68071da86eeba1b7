/*
 * Opens the channel dialog on click and applies the chosen channel to the header label, icon and
 * fragment.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantV2Activity

internal class ChannelClickListener(
    private val activity: RestaurantV2Activity,
    private val fragment: PageRestaurantFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Preselects channel 1 when channelId is null; a null result from the dialog changes
        // nothing.
        activity.showDialogChannel(fragment.mServerEvents.jsonContent.channelId ?: 1) {
            if(it != null) {
                activity.findViewById<TextView>(R.id.tvChannel)?.text = it.name
                activity.findViewById<ImageView>(R.id.imgChannel)?.setImageResource(it.getIcon())
                fragment.changeChannel(it.id)
            }
        }
    }
}
