/*
 * Dismisses the MaterialDialog supplied at construction on any click; the view argument is
 * ignored.
 */
package vn.lordarel.cashiers.ui.setting

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class TempPrintDismissListener(private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
