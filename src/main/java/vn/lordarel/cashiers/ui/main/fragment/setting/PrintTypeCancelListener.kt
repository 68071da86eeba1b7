/*
 * Dismisses the print-type dialog on click and does nothing else.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

class PrintTypeCancelListener(private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
