/*
 * A click listener that dismisses the MaterialDialog it was given; the account dialog's close icon
 * uses it.
 */
package vn.lordarel.cashierspos365.ui.basic

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Only closes the dialog, with no callback.
 */
internal class AccountDialogCloseClickListener(private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(view: View?) = dialog.dismiss()
}
