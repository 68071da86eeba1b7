/*
 * Click listener that dismisses the dialog it was built with; no setting is sent or stored.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

internal class PointCalculationCancelListener(
    private val dialog: MaterialDialog
) : View.OnClickListener {
    /**
     * Closes the dialog without saving.
     */
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
