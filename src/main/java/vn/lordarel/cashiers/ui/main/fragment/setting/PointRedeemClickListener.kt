/*
 * Saves the point-redemption rate. It parses the dialog text as a Float, sends it to the presenter
 * under "PointToValue", and lets PointRedeemResultCallback apply the result.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashiers.data.model.Settings
import vn.lordarel.cashiers.util.extension.convertToFloat

class PointRedeemClickListener(val fragment: SettingFragment, private val edtPointRedeem: EditText,
                               val setting: Settings, val session: Session,
                               val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val pointToValue = edtPointRedeem.text.convertToFloat()
        val param = SendInformationQRCode("PointToValue", pointToValue)
        // The parsed value is also passed to the callback, so the local setting changes only after
        // the presenter reports back.
        fragment.rootActivity.presenter.updateSingleFeatureConfiguration(
                param, PointRedeemResultCallback(this,
                pointToValue))
    }
}
