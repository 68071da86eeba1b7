/*
 * Acts on the presenter's delete result: on success it shows a toast, closes the confirm dialog,
 * calls the fragment's done handler and posts a bus event. A failed result does nothing.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent

internal class PartnerDeleteResultCallback(private val confirm: PartnerDeleteConfirmListener) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            confirm.fragment.baseActivity.showToast(confirm.fragment.getString(R.string.xoa_du_lieu_thanh_cong), false, 2)
            confirm.dialog.dismiss()
            confirm.fragment.handlerDoneAction()
            // The event carries the fragment's list position and the deleted partner's id.
            confirm.fragment.bus.post(BusEvent.DeletePartner(confirm.fragment.mPosition, confirm.fragment.mPartner.id))
        }
    }
}
