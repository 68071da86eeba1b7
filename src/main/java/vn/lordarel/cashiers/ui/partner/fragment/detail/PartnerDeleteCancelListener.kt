/*
 * Click listener that only dismisses the given dialog; the clicked view is ignored.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class PartnerDeleteCancelListener(private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
