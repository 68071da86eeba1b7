/*
 * Result handler for the price-includes-VAT update. Only when the request succeeds does it copy
 * the sent flag into the shared settings and persist the session. In either case it reports the
 * outcome with a toast.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.SendInformationQRCode

class VatPriceIncludeCallback(private val outer: VatPriceIncludeCheckedListener, private val sendPriceIncludeVAT: SendInformationQRCode) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            // The listener builds this value from a switch state, so the Boolean cast matches what
            // was sent.
            outer.setting.priceIncludeVAT = sendPriceIncludeVAT.value as Boolean;
            outer.fragment.preferencesHelper.putSessionSetting(outer.session);
            outer.fragment.rootActivity.showToast(outer.fragment.resources.getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2);
        } else
            outer.fragment.rootActivity.showToast(outer.fragment.resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu), false, 1);
    }
}
