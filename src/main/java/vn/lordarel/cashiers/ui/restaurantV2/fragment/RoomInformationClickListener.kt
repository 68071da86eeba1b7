/*
 * On click, loads positions via loadUsingPositions for the fragment's roomId, then shows the
 * position dialog with that result and the fragment's current position.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import android.view.View

import vn.lordarel.cashiers.ui.restaurantV2.RestaurantV2Activity

internal class RoomInformationClickListener(
    private val activity: RestaurantV2Activity,
    private val fragment: PageRestaurantFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.presenter.loadUsingPositions(fragment.mServerEvents.roomId) {
            activity.showDialogPosition(it, fragment.mServerEvents.position)
        }
    }
}
