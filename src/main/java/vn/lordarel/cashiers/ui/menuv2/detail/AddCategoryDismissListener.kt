/*
 * Closes the dialog it was built with whenever the view it is attached to is clicked.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

class AddCategoryDismissListener(private val dialog: MaterialDialog) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
