/*
 * Handles the create button: after a permission check, it validates the presenter's partnerOnline,
 * prepares it, and sends it through insertOrUpdatePartner with the fragment's debt and point
 * values. When the save calls back, it finishes the action and broadcasts an InsertPartner bus
 * event.
 */
package vn.lordarel.cashiers.ui.partnerV2.detail

import android.view.View
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

internal class CreatePartnerClickListener(private val fragment: PartnerDetailFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!fragment.presenter.canCreate) {
            (fragment.activity as BaseActivity).showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
            return
        }

        // A null partnerOnline makes the click do nothing.
        fragment.presenter.partnerOnline?.let { partnerOnline ->
            if (!fragment.checkBirthday()) {
                return
            }
            if (!fragment.checkName(partnerOnline))
                return

            fragment.handlerPartnerBeforeSend()

            fragment.presenter.insertOrUpdatePartner(partnerOnline, fragment.mCompareDebt, fragment.mComparePoint) {
                fragment.handlerDoneAction()
                fragment.parent.bus.post(BusEvent.InsertPartner(fragment.mPosition, it))
            }
        }
    }

}
