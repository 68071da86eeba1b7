/*
 * Closes the given dialog when the clicked view is tapped, without changing anything else.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

class ConfirmCancelListener(private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
