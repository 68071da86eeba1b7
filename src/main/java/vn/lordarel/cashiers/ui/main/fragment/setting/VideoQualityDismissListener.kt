/*
 * Click listener that only dismisses the dialog it was given, whichever view was clicked.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

class VideoQualityDismissListener(val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss();
    }

}
