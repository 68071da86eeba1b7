/*
 * Apply-button handler for the VAT dialog. It parses the typed text to an integer and sends it
 * under the key "VAT". The dialog stays open until VatValueCallback receives the result and
 * dismisses it.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashiers.data.model.Settings
import vn.lordarel.cashiers.util.extension.convertToInt

class VatValueClickListener(var fragment: SettingFragment, private val edtValue: EditText, val setting: Settings, val session: Session, val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The value must be an Int because VatValueCallback casts it back to Int.
        val sendValue = SendInformationQRCode("VAT", convertToInt(edtValue.text));
        fragment.rootActivity.presenter.updateSingleFeatureConfiguration(sendValue, VatValueCallback(this, sendValue));

    }
}
