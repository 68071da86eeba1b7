/*
 * Reacts to the price-includes-VAT switch. It first locks or unlocks the VAT entry controls, then
 * sends the switch's state as the PriceIncludeVAT feature setting through the settings presenter.
 * The presenter answers with a status callback. On true, the value is stored in Settings, the
 * session is saved through preferencesHelper and a success toast shows. On false, only an error
 * toast shows.
 */
package vn.lordarel.cashiers.ui.setting

import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText

import androidx.appcompat.widget.SwitchCompat

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashiers.data.model.Settings

internal class VatPriceIncludeSwitchListener(
    private val activity: SettingActivity,
    private val edtValue: EditText,
    private val btnApply: Button,
    private val switchApplyVatForAllBill: SwitchCompat,
    private val switchPriceIncludeVAT: SwitchCompat,
    private val setting: Settings,
    private val session: Session?
) :
    CompoundButton.OnCheckedChangeListener {
    /**
     * While prices include VAT, the VAT value field, its apply button and the apply-to-all-bills
     * switch are locked.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The controls follow the switch at once, before the server answers. The failure branch
        // below leaves them and the switch as they are: switching on sets all three disabled, and
        // switching off enables them again.
        edtValue.isEnabled = !isChecked
        btnApply.isEnabled = !isChecked
        switchApplyVatForAllBill.isEnabled = !isChecked

        // The value is read from the switch itself, not from isChecked, so it matches what the
        // user sees.
        val sendInformationQRCode = SendInformationQRCode(
            "PriceIncludeVAT",
            switchPriceIncludeVAT.isChecked
        )
        activity.presenter.updateSingleFeatureConfiguration(sendInformationQRCode) { status ->
            if (status) {
                // The local setting and saved session change only after the server confirms, so a
                // failed call leaves both as they were.
                setting.priceIncludeVAT = sendInformationQRCode.value as Boolean
                activity.preferencesHelper.putSessionSetting(session)
                val toastMessage =
                    activity.resources.getString(R.string.cap_nhat_du_lieu_thanh_cong)
                activity.showToast(toastMessage, false, 2)
            } else {
                val toastMessage =
                    activity.resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu)
                activity.showToast(toastMessage, false, 1)
            }
        }
    }
}
