/*
 * Runs after the presenter saves a partner. When fromRestaurant is set, it only posts
 * PartnerChooseCompleted. Otherwise it posts an update or insert event, shows a success toast,
 * clears the parent presenter's productImage and calls handlerDoneAction.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Partner

class SavePartnerCallback(private val clickListener: SavePartnerClickListener) : ((Partner) -> Unit) {
    override fun invoke(partnerNew: Partner) {
        with(clickListener.fragment) {
            if (fromRestaurant) {
                bus.post(BusEvent.PartnerChooseCompleted(partnerNew))
            } else {
                // A positive mPartner.id marks an existing partner, which is updated at mPosition;
                // otherwise the new partner is inserted at position 0.
                if (mPartner.id > 0) {
                    bus.post(
                        BusEvent.UpdatePartner(
                            mPosition,
                            partnerNew
                        )
                    )
                } else {
                    bus.post(
                        BusEvent.InsertPartner(
                            0,
                            partnerNew
                        )
                    )
                }
                baseActivity.showToast(
                    getString(R.string.cap_nhat_du_lieu_thanh_cong),
                    false,
                    2
                )
                parent?.presenter?.productImage = null
                handlerDoneAction()
            }
        }
    }

}
