/*
 * Click handler whose only effect is to dismiss the MaterialDialog it was given.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

class AddGroupDismissListener(private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
