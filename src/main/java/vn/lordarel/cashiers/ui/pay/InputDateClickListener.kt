/*
 * Opens the activity's date dialog on click and hands the chosen date to InputDateAction.
 */
package vn.lordarel.cashiers.ui.pay

import android.view.View

internal class InputDateClickListener(private val activity: PayActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.showDialogDateV2 { InputDateAction(activity).invoke(it) }
    }
}
