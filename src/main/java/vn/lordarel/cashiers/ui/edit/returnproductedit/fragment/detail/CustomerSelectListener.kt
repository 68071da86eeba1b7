/*
 * Passes a picked partner to the given action and then dismisses the dialog, so the action runs
 * before the dialog closes.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import com.afollestad.materialdialogs.MaterialDialog

import vn.lordarel.cashiers.data.model.Partner

internal class CustomerSelectListener(
    private val action: (Partner) -> Unit,
    private val dialog: MaterialDialog
) : (Partner) -> Unit {
    override fun invoke(customer: Partner) {
        action.invoke(customer)
        dialog.dismiss()
    }
}
