/*
 * On click, restyles both the paper-size and IP-address field pairs with false and resets the
 * shared chooseType holder to 0, the value TempPrintHideLayoutListener also restores.
 */
package vn.lordarel.cashiers.ui.setting

import android.view.View
import android.widget.EditText
import android.widget.TextView

import kotlin.jvm.internal.Ref

internal class ChooseTypePaperSizeListener(
    private val activity: SettingActivity,
    private val tvPaperSize: TextView,
    private val edtPaperSize: EditText,
    private val tvIpAddress: TextView,
    private val edtIpAddress: EditText,
    private val chooseType: Ref.IntRef,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, false)
        activity.setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
        // ChooseTypeIpAddressListener writes 1 into the same holder, so the last click decides the
        // stored value.
        chooseType.element = 0
    }
}
