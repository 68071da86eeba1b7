/*
 * Handles the delete button: after a permission check and a confirmation dialog, it asks the
 * presenter to delete mPartnerObject. It then either finishes and broadcasts a DeletePartner
 * event, or shows an error naming the partner.
 */
package vn.lordarel.cashiers.ui.partnerV2.detail

import android.view.View
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

internal class DeletePartnerClickListener(private val fragment: PartnerDetailFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!fragment.presenter.canDelete) {
            (fragment.activity as BaseActivity).showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
            return
        }
        fragment.parent.showDialogConfirmDelete {


            // The id is read before the delete call, so the event posts the id the object held
            // when deletion began.
            val partnerId = fragment.mPartnerObject.id

            fragment.presenter.deletePartner(fragment.mPartnerObject) {
                if (it) {

                    fragment.handlerDoneAction()
                    fragment.parent.bus.post(BusEvent.DeletePartner(fragment.mPosition, partnerId))

                } else {
                    fragment.showMessageHandlerDeleteDataError(fragment.mPartnerObject.name)
                }

            }
        }
    }

}
