/*
 * Closes the unit dialog on click, leaving the order line's unit as it was.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

class UnitDialogDismissListener(
        private val dialog: MaterialDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
