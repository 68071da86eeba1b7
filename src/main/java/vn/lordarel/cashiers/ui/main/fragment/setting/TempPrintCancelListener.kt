/*
 * Dismisses the temporary-print dialog on click and does nothing else.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

class TempPrintCancelListener(private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
