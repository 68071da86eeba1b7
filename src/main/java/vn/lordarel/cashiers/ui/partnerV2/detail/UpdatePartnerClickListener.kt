/*
 * Handles the update button the same way the create button is handled, except that it checks
 * canUpdate and broadcasts an UpdatePartner event with mPosition and the saved partner.
 */
package vn.lordarel.cashiers.ui.partnerV2.detail

import android.view.View
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

internal class UpdatePartnerClickListener(private val fragment: PartnerDetailFragment): View.OnClickListener {
    override fun onClick(v: View) {
        if (!fragment.presenter.canUpdate) {
            (fragment.activity as BaseActivity).showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
            return
        }
        // Nothing happens when partnerOnline is null, and a failed birthday or name check also
        // stops before anything is sent.
        fragment.presenter.partnerOnline?.let { partnerOnline ->
            if (!fragment.checkBirthday())
                return
            if (!fragment.checkName(partnerOnline))
                return

            fragment.handlerPartnerBeforeSend()

            fragment.presenter.insertOrUpdatePartner(partnerOnline, fragment.mCompareDebt, fragment.mComparePoint){


                fragment.handlerDoneAction()

                fragment.parent.bus.post(BusEvent.UpdatePartner(fragment.mPosition, it))
            }

        }
    }

}
