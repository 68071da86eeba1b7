/*
 * On click, restyles the paper-size and IP-address field pairs through the activity and records 1
 * in the shared chooseType holder, which other listeners also write.
 */
package vn.lordarel.cashiers.ui.setting

import android.view.View
import android.widget.EditText
import android.widget.TextView

import kotlin.jvm.internal.Ref

internal class ChooseTypeIpAddressListener(
    private val activity: SettingActivity,
    private val tvPaperSize: TextView,
    private val edtPaperSize: EditText,
    private val tvIpAddress: TextView,
    private val edtIpAddress: EditText,
    private val chooseType: Ref.IntRef,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Passes true only for the paper-size pair; ChooseTypePaperSizeListener passes false for
        // both pairs.
        activity.setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, true)
        activity.setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
        chooseType.element = 1
    }
}
