/*
 * Click listener that dismisses the MaterialDialog it was built with, whatever view is clicked.
 */
package vn.lordarel.cashiers.ui.servedV2

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

public class ServedV2ReplyDismissListener(private val dialog: MaterialDialog) : View.OnClickListener {

    override public fun onClick(v: View): Unit {

        dialog.dismiss()

    }
}
