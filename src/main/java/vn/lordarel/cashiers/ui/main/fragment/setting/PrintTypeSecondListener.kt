/*
 * Handles selection of the second print type. It styles the paper-size field with true and the
 * IP-address field with false, then sets the shared choice to 1.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.view.View
import android.widget.EditText
import android.widget.TextView
import kotlin.jvm.internal.Ref

class PrintTypeSecondListener(private val fragment: SettingFragment, private val tvPaperSize: TextView, private val edtPaperSize: EditText, private val tvIpAddress: TextView, private val edtIpAddress: EditText, private val chooseType: Ref.IntRef) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, true)
        fragment.setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
        chooseType.element = 1
    }
}
