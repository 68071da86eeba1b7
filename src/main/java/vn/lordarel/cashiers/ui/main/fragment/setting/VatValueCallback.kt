/*
 * Result handler for a manual VAT change. On success it stores the sent percentage in the
 * settings, refreshes the VAT preference summary and saves the session. On failure it shows an
 * error toast, and the dialog is closed in both cases.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.util.extension.numberFormat

class VatValueCallback(private val outer: VatValueClickListener, private val sendValue: SendInformationQRCode) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            // The listener sends an Int, so entering 8 stores 8.0 as the VAT.
            outer.setting.vat = (sendValue.value as Int).toDouble();
            outer.fragment.mVAT.summary = numberFormat(outer.setting.vat) + "%";
            outer.fragment.preferencesHelper.putSessionSetting(outer.session);
            outer.fragment.rootActivity.showToast(outer.fragment.resources.getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2);
        } else
            outer.fragment.rootActivity.showToast(outer.fragment.resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu), false, 1);
        outer.dialog.dismiss();
    }
}
