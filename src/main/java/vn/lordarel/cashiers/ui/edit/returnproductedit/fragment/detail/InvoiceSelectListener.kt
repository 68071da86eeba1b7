/*
 * Passes a picked invoice to the given action and then dismisses the dialog, so the action runs
 * before the dialog closes.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import com.afollestad.materialdialogs.MaterialDialog

import vn.lordarel.cashiers.data.model.ResultInvoice

internal class InvoiceSelectListener(
    private val action: (ResultInvoice) -> Unit,
    private val dialog: MaterialDialog
) : (ResultInvoice) -> Unit {
    override fun invoke(invoice: ResultInvoice) {
        action.invoke(invoice)
        dialog.dismiss()
    }
}
