/*
 * Click listener that closes the given Material dialog on any click, whatever view was clicked.
 */
package vn.lordarel.cashiers.ui.selforder

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

internal class ChooseUnitDismissListener(private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
