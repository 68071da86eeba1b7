/*
 * Reacts to the price-includes-VAT switch by locking or unlocking the manual VAT controls, then
 * sends the new flag to the activity presenter as a single feature setting. It passes itself to
 * VatPriceIncludeCallback, which reads its fragment, setting and session to apply and save the
 * result when the request finishes.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashiers.data.model.Settings

class VatPriceIncludeCheckedListener(var fragment: SettingFragment, private val edtValue: EditText, private val btnApply: Button, private val switchApplyVatForAllBill: SwitchCompat, private val switchPriceIncludeVAT: SwitchCompat, val setting: Settings, val session: Session) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Checking the switch disables the VAT field, the apply button and the apply-to-all
        // switch, and unchecking re-enables all three. This happens before the update is sent.
        edtValue.isEnabled = !isChecked
        btnApply.isEnabled = !isChecked
        switchApplyVatForAllBill.isEnabled = !isChecked
        val sendPriceIncludeVAT = SendInformationQRCode("PriceIncludeVAT", switchPriceIncludeVAT.isChecked);
        fragment.rootActivity.presenter.updateSingleFeatureConfiguration(sendPriceIncludeVAT, VatPriceIncludeCallback(this, sendPriceIncludeVAT));

    }
}
