/*
 * Click listener that dismisses its dialog, whichever view was clicked.
 */
package vn.lordarel.cashierspos365.ui.basic

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

internal class DismissClickListener (private val dialog: MaterialDialog) : View.OnClickListener{
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
