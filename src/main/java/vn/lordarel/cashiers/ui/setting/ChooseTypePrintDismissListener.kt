/*
 * Closes the MaterialDialog given at construction on any click; the clicked view is ignored.
 */
package vn.lordarel.cashiers.ui.setting

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class ChooseTypePrintDismissListener(private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
