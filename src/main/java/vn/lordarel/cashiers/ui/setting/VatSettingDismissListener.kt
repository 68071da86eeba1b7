/*
 * Closes the given MaterialDialog on click and leaves Settings and the session as they are.
 */
package vn.lordarel.cashiers.ui.setting

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Closes the VAT dialog without sending anything to the server.
 */
internal class VatSettingDismissListener(
    private val dialog: MaterialDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
