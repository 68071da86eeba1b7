/*
 * Positive-button handler for a delete prompt. The callback can still read the open dialog, and a
 * callback that throws leaves it open.
 */
package vn.lordarel.cashierspos365.ui.basic

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

/**
 * The positive callback, if set, runs before the dialog is dismissed.
 */
class DeleteDialogPositiveClickListener(private val positiveCallback: ((MaterialDialog) -> Unit)?, private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        positiveCallback?.invoke(dialog)
        dialog.dismiss()
    }
}
