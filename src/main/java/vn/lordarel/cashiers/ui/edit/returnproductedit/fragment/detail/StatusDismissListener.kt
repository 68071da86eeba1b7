/*
 * Closes the given MaterialDialog on any click of the attached view, whichever view fired the
 * click.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class StatusDismissListener(private val dialog: MaterialDialog) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
