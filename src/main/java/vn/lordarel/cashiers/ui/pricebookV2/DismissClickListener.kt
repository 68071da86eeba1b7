/*
 * Click listener that dismisses the given MaterialDialog whenever its view is tapped.
 */
package vn.lordarel.cashiers.ui.pricebookV2

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class DismissClickListener(private val dialog: MaterialDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
