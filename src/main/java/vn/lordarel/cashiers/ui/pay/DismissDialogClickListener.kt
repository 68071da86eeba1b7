/*
 * Click listener that dismisses the MaterialDialog it was built with, whichever view is clicked.
 */
package vn.lordarel.cashiers.ui.pay

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class DismissDialogClickListener(private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
