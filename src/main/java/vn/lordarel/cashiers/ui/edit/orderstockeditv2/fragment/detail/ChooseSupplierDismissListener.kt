/*
 * Click listener that only dismisses the supplier dialog it was built with, whatever view is
 * clicked.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

internal class ChooseSupplierDismissListener(private val dialog: MaterialDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
