/*
 * Sends the pending customer order when its button is clicked. The fragment's isSendMenuClicked
 * flag blocks repeat sends while one is in progress. Each Product in the order list becomes a
 * serve entity tagged with the room's id, name and pos and the current user's id. The entities go
 * to the activity presenter's sendServe, and its callback clears the flag.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment

import android.view.View

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product

class SendOrderClickListener(private val fragment: PageServedFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // This runs on every click, including ones rejected below.
        fragment.mServedV2Activity.hideExtraFragment()
        // An empty order list and a send already in progress both lead to the toast in the else
        // branch.
        if (fragment.adapterCustomerOrder.list.isEmpty() == false && !fragment.isSendMenuClicked) {
            fragment.isSendMenuClicked = true
            // Being offline only shows a warning; the send still goes ahead.
            if ((fragment.baseActivity.application as CashierApplication).isOnline == false) {
                fragment.mServedV2Activity.showMessageCheckInternet()
            }
            val room = fragment.currentJsonContent
            // Rows that are not Product are dropped before cloning, so the entity count can be
            // smaller than the list size.
            val serveEntities = fragment.adapterCustomerOrder.list.asSequence()
                    .filter { it is Product }
                    .map { it -> it as Product }
                    .map { it ->
                        return@map it.cloneServeEntitiesV2(room.safeRoomId, room.roomName, room.pos, fragment.baseActivity.preferencesHelper.sessionSetting.currentUser.id)
                    }.toMutableList()
            fragment.mServedV2Activity.presenter.sendServe(fragment.mServedV2Activity, serveEntities) {
                // Clearing the flag here is what lets a later click send again.
                fragment.isSendMenuClicked = false
            }
        } else {
            fragment.mServedV2Activity.showToast(R.string.chon_mon_an_truoc, true, 4)
        }
    }

}
