/*
 * Negative-button handler for a delete prompt. The callback gets the dialog while it is still
 * showing, and if the callback throws, dismiss is never reached.
 */
package vn.lordarel.cashierspos365.ui.basic

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

/**
 * The negative callback, if set, runs before the dialog is dismissed.
 */
class DeleteDialogNegativeClickListener(private val negativeCallback: ((MaterialDialog) -> Unit)?, private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        negativeCallback?.invoke(dialog)
        dialog.dismiss()
    }
}
