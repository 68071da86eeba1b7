/*
 * Hides the print-information layout completely and resets the shared print-type choice to 0.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

class TempPrintLayoutHideListener(private val layoutPrintInformation: LinearLayout, private val chooseType: Ref.IntRef) : View.OnClickListener {
    override fun onClick(v: View?) {
        layoutPrintInformation.visibility = View.GONE
        chooseType.element = 0
    }
}
