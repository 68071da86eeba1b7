/*
 * Click handler that only dismisses the MaterialDialog it was built with, whichever view is
 * clicked.
 */
package vn.lordarel.cashiers.ui.pricebookV2

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class DismissDialogClickListener(private val dialog: MaterialDialog) : View.OnClickListener
{
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
