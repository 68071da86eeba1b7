/*
 * Click listener that closes the given MaterialDialog whenever it fires, ignoring which view was
 * clicked.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

class DismissOnClickListener(private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
