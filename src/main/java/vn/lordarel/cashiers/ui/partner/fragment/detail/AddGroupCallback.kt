/*
 * Success callback for adding a partner group: it shows a toast through the fragment's activity,
 * then posts an AddGroupPartner event carrying the new group on the fragment's bus.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.PartnerGroup

class AddGroupCallback(private val clickListener: AddGroupClickListener, private val newGroup: PartnerGroup) : ((PartnerGroup) -> Unit) {
    override fun invoke(it: PartnerGroup) {
        clickListener.fragment.baseActivity.showToast(
            clickListener.fragment.getString(R.string.them_moi_thanh_cong),
            false,
            2
        )
        clickListener.fragment.bus.post(BusEvent.AddGroupPartner(newGroup))
    }
}
