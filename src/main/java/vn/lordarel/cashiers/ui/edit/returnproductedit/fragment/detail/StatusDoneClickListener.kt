/*
 * On click, passes the listCheck list held since construction to the done action and then
 * dismisses the dialog, in that order.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class StatusDoneClickListener(
    private val actionDone: (List<Pair<Int, String>>) -> Unit,
    private val listCheck: List<Pair<Int, String>>,
    private val dialog: MaterialDialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        actionDone.invoke(listCheck)
        dialog.dismiss()
    }
}
