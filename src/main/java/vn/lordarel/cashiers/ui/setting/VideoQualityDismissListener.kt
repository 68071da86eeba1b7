/*
 * Click listener that only dismisses the MaterialDialog it was built with; the clicked view is
 * never read.
 */
package vn.lordarel.cashiers.ui.setting

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Closes the video quality dialog with no other effect.
 */
internal class VideoQualityDismissListener(
    private val dialog: MaterialDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
