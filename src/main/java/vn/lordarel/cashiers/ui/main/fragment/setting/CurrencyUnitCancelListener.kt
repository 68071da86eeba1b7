/*
 * Dismisses the given dialog when the cancel view is clicked and does nothing else.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

class CurrencyUnitCancelListener(private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
