/*
 * Click listener that dismisses the given dialog and does nothing with the clicked view.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class PartnerDeleteDismissListener(private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
