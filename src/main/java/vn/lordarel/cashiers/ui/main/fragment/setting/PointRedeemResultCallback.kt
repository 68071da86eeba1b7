/*
 * Handles the outcome of a point-redemption update. On success it stores the new rate in the
 * settings, persists the session and refreshes the preference summary; on failure it shows an
 * error toast.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.util.extension.numberFormat

class PointRedeemResultCallback(private val outer: PointRedeemClickListener,
                                private val newValue: Float) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            outer.setting.pointToValue = newValue
            outer.fragment.preferencesHelper.putSessionSetting(outer.session)
            val currencyUnit = outer.fragment.preferencesHelper.currencyUnit
            // The summary joins the localized label, the formatted rate and the currency unit with
            // single spaces.
            outer.fragment.mPointRedeem.summary = outer.fragment.resources.getString(R.string.su_dung_1_diem) + " " +
                outer.setting.pointToValue.numberFormat() + " " + currencyUnit
        } else {
            outer.fragment.rootActivity.showToast(outer.fragment.resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu), false, 1)
        }
        // The dialog closes in both branches, so a failed save also dismisses it.
        outer.dialog.dismiss()
    }
}
