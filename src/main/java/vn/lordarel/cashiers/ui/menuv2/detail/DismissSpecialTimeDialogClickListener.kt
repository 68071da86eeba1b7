/*
 * On click, closes the dialog passed in at construction; the view argument is never read.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

internal class DismissSpecialTimeDialogClickListener(private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
