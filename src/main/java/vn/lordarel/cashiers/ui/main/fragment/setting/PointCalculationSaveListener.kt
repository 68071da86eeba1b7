/*
 * Saves the point-earning settings from the dialog. It reads the value-to-point number and the two
 * exclude-discount switches, and wraps each one as a named parameter. Only the value-to-point
 * parameter is sent through the presenter.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashiers.data.model.Settings
import vn.lordarel.cashiers.util.extension.convertToDouble

class PointCalculationSaveListener(val fragment: SettingFragment, private val edtPointCalculation: EditText,
                                   private val switchExcludeOrderDiscount: SwitchCompat,
                                   private val switchExcludeProductDiscount: SwitchCompat,
                                   val setting: Settings, val session: Session,
                                   val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val valueToPoint = edtPointCalculation.text.convertToDouble()
        val param = SendInformationQRCode("ValueToPoint", valueToPoint)
        val param2 = SendInformationQRCode("ExcludeOrderDiscount", switchExcludeOrderDiscount.isChecked)
        val param3 = SendInformationQRCode("ExcludeProductDiscount", switchExcludeProductDiscount.isChecked)
        // param2, param3 and this flag, which starts out true, are handed to
        // PointCalculationUpdateCallback along with this listener; this call sends only param.
        val finishListener = Ref.BooleanRef()
        finishListener.element = true

        fragment.rootActivity.presenter.updateSingleFeatureConfiguration(
                param, PointCalculationUpdateCallback(this, param, finishListener, param2, param3))
    }
}
