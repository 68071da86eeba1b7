/*
 * Handles selection of the first print type. It styles both the paper-size and IP-address fields
 * with false, then sets the shared choice to 0 so the caller can read it.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.view.View
import android.widget.EditText
import android.widget.TextView
import kotlin.jvm.internal.Ref

class PrintTypeFirstListener(private val fragment: SettingFragment, private val tvPaperSize: TextView, private val edtPaperSize: EditText, private val tvIpAddress: TextView, private val edtIpAddress: EditText, private val chooseType: Ref.IntRef) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, false)
        fragment.setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
        chooseType.element = 0
    }
}
