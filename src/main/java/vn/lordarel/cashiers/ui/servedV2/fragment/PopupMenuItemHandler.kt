/*
 * Handles clicks on the served popup menu by matching the clicked item against that menu's own
 * item constants. A payment request sends a notification with the room name and the current user's
 * name, but only when the confirmed menu list has entries; otherwise it shows the
 * chon_mon_an_truoc toast. The notification item opens a dialog prefilled with room and user, and
 * sends the text the dialog passes back.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment

import com.skydoves.powermenu.PowerMenuItem

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.servedV2.popupMenu.ServedPopupMenu

class PopupMenuItemHandler(private val menu: ServedPopupMenu, val fragment: PageServedFragment) : Function1<PowerMenuItem, Unit>{

    override fun invoke(it: PowerMenuItem) {
        // The when compares by equality, so an item matching neither constant does nothing.
        when (it) {
            menu.REQUEST_PAYMENT_ITEM -> {
                if (fragment.adapterMenuConfirmed.list.isNotEmpty()) {
                    fragment.sendNotifyMessageNow(fragment.mJsonContent.roomName + ": " + fragment.resources.getString(R.string.yeu_cau_thanh_toan) + " \n <Từ: ${fragment.preferencesHelper.currentUser.name}>")
                } else {
                    fragment.mServedV2Activity.showToast(R.string.chon_mon_an_truoc, true, 4)
                }
            }
            menu.SEND_NOTIFICATION_ITEM -> {
                fragment.mServedV2Activity.showNotifyDialog(fragment.mJsonContent.roomName + ":\n <Từ: ${fragment.preferencesHelper.currentUser.name}>") {
                    // Here it is the dialog callback's argument, not the clicked menu item.
                    fragment.sendNotifyMessageNow(it)
                }
            }
        }
    }

}
