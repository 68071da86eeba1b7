/*
 * Dismisses the dialog passed to the constructor whenever the attached view is clicked.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

class CategoryChooseDismissListener(private val dialog: MaterialDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
