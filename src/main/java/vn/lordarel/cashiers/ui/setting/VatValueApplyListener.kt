/*
 * Applies a VAT rate typed into the dialog. The field is converted to a number and sent as the VAT
 * feature setting through the settings presenter, and the result is handled in the presenter's
 * status callback. On success the rate is stored in Settings as a Double, its percent text goes to
 * doAction, the session is saved and a success toast shows. On failure only an error toast shows.
 */
package vn.lordarel.cashiers.ui.setting

import android.view.View
import android.widget.EditText

import com.afollestad.materialdialogs.MaterialDialog

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashiers.data.model.Settings
import vn.lordarel.cashiers.util.extension.convertToInt
import vn.lordarel.cashiers.util.extension.numberFormat

internal class VatValueApplyListener(
    private val activity: SettingActivity,
    private val edtValue: EditText,
    private val setting: Settings,
    private val doAction: (String) -> Unit,
    private val session: Session?,
    private val dialog: MaterialDialog
) : View.OnClickListener {
    /**
     * An empty or non-numeric field is left to convertToInt; whatever it returns is sent as the
     * VAT value.
     */
    override fun onClick(v: View?) {
        val vat = convertToInt(edtValue.text)

        val sendInformationQRCode = SendInformationQRCode("VAT", vat)
        activity.presenter.updateSingleFeatureConfiguration(sendInformationQRCode) { status ->
            if (status) {
                // The value sent is written back only on success; for example 10 is shown as "10%"
                // through doAction.
                setting.vat = (sendInformationQRCode.value as Int).toDouble()
                val valAsString = setting.vat.numberFormat() + "%"
                doAction(valAsString)
                activity.preferencesHelper.putSessionSetting(session)
                val toastMessage =
                    activity.resources.getString(R.string.cap_nhat_du_lieu_thanh_cong)
                activity.showToast(toastMessage, false, 2)
            } else {
                val toastMessage =
                    activity.resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu)
                activity.showToast(toastMessage, false, 1)
            }
            // The dialog closes on both success and failure, so a failed update has to be entered
            // again.
            dialog.dismiss()
        }
    }
}
