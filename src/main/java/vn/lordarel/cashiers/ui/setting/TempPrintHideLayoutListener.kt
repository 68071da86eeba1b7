/*
 * On click, removes the print-information layout from view with GONE and resets the shared
 * chooseType holder to 0, as ChooseTypePaperSizeListener does.
 */
package vn.lordarel.cashiers.ui.setting

import android.view.View
import android.widget.LinearLayout

import kotlin.jvm.internal.Ref

internal class TempPrintHideLayoutListener(
    private val layoutPrintInformation: LinearLayout,
    private val chooseType: Ref.IntRef,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        layoutPrintInformation.visibility = View.GONE
        chooseType.element = 0
    }
}
