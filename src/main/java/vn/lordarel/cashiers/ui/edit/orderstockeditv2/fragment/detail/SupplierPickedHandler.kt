/*
 * Passes the picked supplier to the given action and then closes the dialog, so the action runs
 * while the dialog is still open.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import com.afollestad.materialdialogs.MaterialDialog
import vn.lordarel.cashiers.data.model.SupplierResult

internal class SupplierPickedHandler(private val action: (SupplierResult) -> Unit, private val dialog: MaterialDialog) : Function1<SupplierResult, Unit> {

    override fun invoke(supplier: SupplierResult) {
        action(supplier)
        dialog.dismiss()
    }
}
