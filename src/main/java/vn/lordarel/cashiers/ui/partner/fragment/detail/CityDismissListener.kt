/*
 * Click handler whose only action is to dismiss the MaterialDialog passed to it.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

class CityDismissListener(
    private val dialog: MaterialDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
